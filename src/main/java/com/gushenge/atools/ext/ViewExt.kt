/*
 * Sets a view's height in pixels through its current layout params.
 */
package com.gushenge.atools.ext

import android.view.View

fun View.setHeight(px: Int) {
    layoutParams = layoutParams.apply { height = px }
}
