// Stand-in for LoadSir's LoadService: lays a loading view over its target; h() shows the content again.
package com.kingja.loadsir.core

import android.view.*
import android.widget.*

class LoadService<T>(target: View, onReload: () -> Unit) {
    private val loading = ProgressBar(target.context).apply { setOnClickListener { onReload() } }

    init {
        (target.parent as ViewGroup).addView(loading, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
    }

    fun showLoading() = loading.setVisibility(View.VISIBLE)

    fun h() = loading.setVisibility(View.GONE)
}
