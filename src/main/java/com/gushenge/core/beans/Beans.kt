/*
 * Plain classes that Gson fills from the server's JSON replies. Paged replies carry the page p and
 * the last page maxP, which pagedList uses to append rows and to stop loading more.
 */
package com.gushenge.core.beans

class CommunityListBean(val data: ArrayList<Data>, val p: Int, val maxP: Int) {
    /**
     * isGuanzhu is mutable, unlike the other fields, so a row's follow state can change in place.
     */
    class Data(val id: String, val name: String, val icon: String, var isGuanzhu: Boolean)
}

class CommunityBean(val data: Data) {
    class Data(var name: String?, val icon: String, val isGuanzhu: Boolean, val news: ArrayList<New>, val fenlei: ArrayList<Fenlei>) {
        class New(val id: String, val title: String, val type: String)
        class Fenlei(val id: String, val name: String)
    }
}

/** Comments, each with its replies in list. */
class CommunityPingLunBean(val data: ArrayList<Data>, val p: Int, val maxP: Int) {
    /**
     * good holds the like count as a string, which showLike appends to its label. list nests the
     * same Data type, so a reply has the same fields as a comment.
     */
    class Data(val id: String, val uid: String, val petName: String, val content: String, var good: String, var isGood: Boolean, val list: ArrayList<Data>)
}

class FragCommunityBean(val data: ArrayList<Data>, val p: Int, val maxP: Int) {
    /**
     * isBest and isJiajing are strings, not booleans. content, biaoqian, video and image may be
     * absent from the JSON.
     */
    class Data(val id: String, val content: String?, val biaoqian: String?, val isBest: String, val isJiajing: String, val video: String?, val image: ArrayList<String>?, val isMine: Boolean)
}

/** A photo of the picker grid; isAdd marks the add tile. */
class PhotoBean(val isAdd: Boolean, val url: String)
