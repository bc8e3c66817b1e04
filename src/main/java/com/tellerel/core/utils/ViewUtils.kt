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

/** A vertical list of [adapter]'s pages: page 1 now, the next on each load more. [load] hands its page to show,
 *  where page 1 replaces the rows, a later one is appended, and the last ends loading more. */
fun <T> pagedList(context: Context, adapter: BaseQuickAdapter<T, *>, load: (page: Int, show: (p: Int, maxP: Int, list: ArrayList<T>) -> Unit) -> Unit): RecyclerView {
    var page = 1
    val show = { p: Int, maxP: Int, list: ArrayList<T> ->
        page = p
        if (p == 1) adapter.setNewInstance(list) else adapter.addData(list)
        adapter.loadMoreModule.loadMoreComplete()
        if (p >= maxP) adapter.loadMoreModule.loadMoreEnd(true)
    }
    adapter.loadMoreModule.setOnLoadMoreListener { load(page + 1, show) }
    load(1, show)
    return RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        this.adapter = adapter
    }
}
