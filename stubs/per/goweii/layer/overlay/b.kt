// Stand-in for the Layer library's overlay: v0() shows its view floating at the activity's bottom end.
package per.goweii.layer.overlay

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

class b(private val activity: Activity) {
    var view: View? = null

    fun v0() {
        activity.findViewById<FrameLayout>(android.R.id.content)
            .addView(view, FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM or Gravity.END))
    }
}
