/*
 * Small window helpers: view padding, the status bar height read from the platform's own dimension
 * resource, and the shade of the status bar icons.
 */
package com.gushenge.atools.util

import android.app.Activity
import android.view.View
import androidx.core.view.WindowInsetsControllerCompat

object WindowHelper {
    fun setPadding(view: View, left: Int, top: Int, right: Int, bottom: Int) = view.setPadding(left, top, right, bottom)

    fun getStatusBarHeight(activity: Activity) = activity.resources.run {
        // getIdentifier returns 0 when the resource does not exist, so the height falls back to 0
        // rather than reading an invalid id.
        getIdentifier("status_bar_height", "dimen", "android").let { if (it > 0) getDimensionPixelSize(it) else 0 }
    }

    /** Dark status bar icons on a light bar when [light]. */
    fun setLightStatusBar(activity: Activity, light: Boolean) {
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars = light
    }
}
