set -e
cd target;rm -rf x;mkdir -p x classes generated-sources/r
S=;P=
for a in dependency/*.aar;do d=x/${a:11:-4};unzip -qo $a -d $d
for j in $d/classes.jar $d/libs/*.jar;do [ -f $j ]&&unzip -qo $j -d classes;done
[ -d $d/res ]||continue
rm -rf $d/res/*-v3[1-9]
mkdir -p $d/res/values;(echo '<resources>';grep -rshoE '@\+id/\w+' $d/res/layout*|sort -u|sed -E 's|@\+id/(.*)|<item type="id" name="\1"/>|';echo '</resources>')>$d/res/values/zz_ids.xml
find $d/res/values* -name '*.xml'|xargs perl -pi -e 's/<id name=/<item type="id" name=/g;s|</id>|</item>|g;s/<attr[^>]*name="android:[^>]*>/$&=~s| format="[^"]*"||r/ge;s|<dimen (name="[^"]*")>([^<]*%)</dimen>|<item type="dimen" format="fraction" $1>$2</item>|g'
S="$S -S $d/res";[ -s $d/R.txt ]&&P=$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml|cut -d'"' -f2)
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk -M ../src/main/AndroidManifest.xml -S ../src/main/res $S --extra-packages ${P:1} -J generated-sources/r -F app.apk
javac -nowarn -d classes $(find generated-sources/r -name R.java)
