/*
 * Shared UI helpers: view visibility, starting activities with string extras, background image
 * loading, video and pager setup, and pagedList. pagedList drives a BaseQuickAdapter's pages from
 * a loader the caller supplies.
 */
package com.tellerel.core.utils

import android.app.*
import android.content.*
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.*
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.*
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cn.jzvd.JzvdStd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gushenge.core.beans.CommunityBean
import com.kingja.loadsir.core.LoadService
import com.tellerel.core.R
import com.tellerel.core.pager.community.CommunityPostListFragment2
import java.net.URL
import kotlin.concurrent.thread

/** Shown (VISIBLE) or gone. */
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) { visibility = if (value) View.VISIBLE else View.GONE }

/**
 * show delegates to visible, so both read and write the same visibility.
 */
var View.show: Boolean by View::visible

/**
 * Without this JVM name the function would clash with the setter of visible, which compiles to the
 * same setVisible(View, boolean) signature.
 */
@JvmName("setViewVisible")
fun setVisible(view: View, visible: Boolean) { view.visible = visible }

fun navigate(activity: Activity, cls: Class<*>, vararg extras: Pair<String, String>) {
    // Each pair becomes a string extra; if a key repeats, the last value wins.
    activity.startActivity(Intent(activity, cls).apply { extras.forEach { putExtra(it.first, it.second) } })
}

/** Shows the image at [url], fetched off the main thread; the view's latest call wins. */
fun ImageView.loadImg(url: String?) {
    // Clearing first hides the old image while the new one loads, which matters when list rows are
    // reused.
    setImageDrawable(null)
    // The url is kept as a tag, so the late result can be checked against the view's most recent
    // request.
    setTag(R.id.img, url)
    thread {
        // Any failure, a null url included, gives a null bitmap, which leaves the view empty.
        val image = runCatching { BitmapFactory.decodeStream(URL(url).openStream()) }.getOrNull()
        // post runs on the UI thread. If loadImg was called again in the meantime, the tag differs
        // and this older result is dropped.
        post { if (getTag(R.id.img) == url) setImageBitmap(image) }
    }
}

/** The post video: url, cover image and position in the list. */
fun JzvdStd.setup(url: String?, cover: String, position: Int) {
    setUp(url, "")
    posterImageView.loadImg(cover)
    positionInList = position
}

object DimenUtils {
    /**
     * The value is rounded to the nearest pixel using the system display metrics. Example: at
     * density 2.75, 10 dp gives 27.5 + 0.5, which is 28 px.
     */
    fun dp2px(dp: Int) = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

object LoadSirUtils {
    fun register(view: View, onReload: () -> Unit) = LoadService<Any>(view, onReload)

    fun showLoading(service: LoadService<Any>) = service.showLoading()
}

object ImagePreviewUtils {
    /** Shows image [index] of [images] full screen. */
    fun preview(context: Context, images: List<String>?, index: Int) {
        // With a null list the image stays empty. Any index outside the list throws.
        val image = ImageView(context).apply { loadImg(images?.get(index)) }
        Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply { setContentView(image) }.show()
    }
}

/** One page of posts per category of the community. */
fun setupPager(viewpager: ViewPager2, activity: FragmentActivity, communityId: String, fenlei: ArrayList<CommunityBean.Data.Fenlei>, name: String) {
    // Pages are created lazily, one fragment per category. Each gets the community id and that
    // category's id as the arguments that CommunityPostListFragment2 reads.
    viewpager.adapter = object : FragmentStateAdapter(activity) {
        override fun getItemCount() = fenlei.size

        override fun createFragment(position: Int) = CommunityPostListFragment2().apply {
            arguments = Bundle().apply {
                putString("id", communityId)
                putString("fenlei", fenlei[position].id)
            }
        }
    }
}

/** [adapter]'s pages in a list: page 1 now, the next on each load more. */
fun <T> pagedList(context: Context, adapter: BaseQuickAdapter<T, *>, load: (page: Int, show: (p: Int, maxP: Int, list: ArrayList<T>) -> Unit) -> Unit): RecyclerView {
    // This holds the last page shown; each load more asks for page + 1.
    var page = 1
    val show = { p: Int, maxP: Int, list: ArrayList<T> ->
        page = p
        if (p == 1) adapter.setNewInstance(list) else adapter.addData(list)
        adapter.loadMoreModule.loadMoreComplete()
        if (p >= maxP) adapter.loadMoreModule.loadMoreEnd(true)
    }
    // The listener reads page when it fires, so it follows whichever page was shown last.
    adapter.loadMoreModule.setOnLoadMoreListener { load(page + 1, show) }
    // Page 1 is requested at once, but it arrives later on the main thread, after the list has
    // been returned.
    load(1, show)
    return RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        this.adapter = adapter
    }
}
