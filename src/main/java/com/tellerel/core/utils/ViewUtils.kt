package com.tellerel.core.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JzvdStd
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter

/** Shown (VISIBLE) or gone. */
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }

var View.show: Boolean
    get() = visible
    set(value) {
        visible = value
    }

@JvmName("setViewVisible")
fun setVisible(view: View, visible: Boolean) {
    view.visible = visible
}

fun navigate(activity: Activity, cls: Class<*>, vararg extras: Pair<String, String>) {
    activity.startActivity(Intent(activity, cls).apply { extras.forEach { putExtra(it.first, it.second) } })
}

fun ImageView.loadImg(url: String?) {
    Glide.with(this).load(url).into(this)
}

/** The post video: its url, the cover image, and its position in the list. */
fun JzvdStd.setup(url: String?, cover: String, position: Int) {
    setUp(url, "")
    posterImageView.loadImg(cover)
    positionInList = position
}

object DimenUtils {
    fun dp2px(dp: Int) = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

/** A vertical list of [adapter], as the comment, message and post screens show. */
fun listView(context: Context, adapter: RecyclerView.Adapter<*>) = RecyclerView(context).apply {
    layoutManager = LinearLayoutManager(context)
    this.adapter = adapter
}

/** Shows one page: page 1 replaces the rows, a later one is appended; the last ends loading more. */
fun <T> BaseQuickAdapter<T, *>.showPage(p: Int, maxP: Int, list: ArrayList<T>) {
    if (p == 1) setNewInstance(list) else addData(list)
    loadMoreModule.loadMoreComplete()
    if (p >= maxP) loadMoreModule.loadMoreEnd(true)
}
