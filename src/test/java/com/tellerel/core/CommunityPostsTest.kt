package com.tellerel.core

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.*
import android.widget.*
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.*
import androidx.viewpager2.widget.ViewPager2
import api.ApiServer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.gushenge.core.beans.*
import com.gushenge.core.config.ServerConfig
import com.tellerel.core.pager.community.*
import com.tellerel.core.pager.community.adapter.PhotoAdapter
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h3000dp")
class CommunityPostsTest {
    @Before
    fun server() = ApiServer.start()

    /** The rows of [type]'s pager page [page], or of the whole screen. */
    private fun list(type: Class<out FragmentActivity>, id: String? = null, page: Int? = null): RecyclerView {
        val activity = Robolectric.buildActivity(type, Intent().putExtra("id", id)).setup().get()
        page?.let { activity.findViewById<ViewPager2>(R.id.viewpager).currentItem = it }
        lateinit var list: RecyclerView
        waitFor {
            val view = page?.let { activity.supportFragmentManager.findFragmentByTag("f$it")?.view } ?: activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
            list = view as? RecyclerView ?: return@waitFor false
            (list.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty()
        }
        return list
    }

    private fun RecyclerView.text(position: Int, id: Int) = (row(position, id) as TextView).let { if (it.isShown) it.text.toString() else null }

    @Test
    fun feedRowsShowTagsVideoAndImageGrid() {
        val feed = list(CommunityActivity::class.java, "2", 0)
        assertEquals(listOf("置顶", "精华", null, null, null), (0..4).map { feed.text(it, R.id.tvTag1) })
        assertEquals(listOf("综合", null, "综合"), (0..2).map { feed.text(it, R.id.tvTag) })
        assertEquals(listOf(true, false, true), listOf(R.id.video, R.id.rev, R.id.tvTag2).map { feed.row(4, it).isShown })
        val grids = (1..3).map { feed.row(it, R.id.rev) as RecyclerView }
        assertEquals(listOf(6, 3, 2), grids.map { (it.layoutManager as GridLayoutManager).spanSizeLookup.getSpanSize(0) })
        grids[2].row(2).performClick()
        val preview = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewPager2
        assertEquals(4 to 2, preview.adapter!!.itemCount to preview.currentItem)
    }

    private fun reply(button: View, text: String) {
        button.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        (dialog.findViewById<ViewGroup>(android.R.id.custom).getChildAt(0) as EditText).setText(text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun commentsShowRepliesLikeAndReply() {
        val list = list(CommunityPingLunActivity::class.java, "2")
        val replies = list.row(0, R.id.rev) as RecyclerView
        assertEquals("玩家21：回复1", replies.text(0, R.id.content))
        for (count in listOf("已赞 2", "赞 1")) {
            replies.row(0, R.id.childZan).performClick()
            waitFor { replies.text(0, R.id.childZan) == count }
        }
        reply(replies.row(0, R.id.back), "测试回复")
        waitFor { "测试回复" in api("comments?id=2") }
        list.row(0, R.id.tvZan).performClick()
        waitFor { list.text(0, R.id.tvZan) == "已赞 2" }
        val before = api("comments?id=2")
        reply(list.row(1, R.id.back), " ")
        Thread.sleep(300)
        assertEquals(before, api("comments?id=2"))
    }

    @Test
    fun messagesShowInteractionsAndOwnPosts() {
        val messages = list(CommunityNewsActivity::class.java, page = 0)
        assertEquals("玩家21", messages.text(0, R.id.tvName))
        val tabs = (messages.context as Activity).findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("互动消息", "我的帖子"), (0..1).map { tabs.getTabAt(it)!!.text })
        val posts = list(CommunityNewsActivity::class.java, page = 1)
        val first = { ((posts.adapter as BaseQuickAdapter<*, *>).data[0] as FragCommunityBean.Data).id }
        val id = first()
        posts.row(0, R.id.delect).performClick()
        waitFor { first() != id }
        assertFalse(id in api("posts?id="))
    }

    @Test
    fun photoGridShowsAddTileAndPhotos() {
        val grid = RecyclerView(Robolectric.setupActivity(FragmentActivity::class.java)).apply { layoutManager = GridLayoutManager(context, 3) }
        grid.adapter = PhotoAdapter(arrayListOf(PhotoBean(true, ""), PhotoBean(false, ServerConfig.host + "img?c=FF0000")))
        (grid.context as Activity).setContentView(grid)
        waitFor { grid.childCount == 2 && (grid.row(1, R.id.img) as ImageView).drawable != null }
        assertEquals(listOf(false, true), (0..1).map { grid.row(it, R.id.delect).isShown })
        assertEquals(R.drawable.ic_addimgs, shadowOf((grid.row(0, R.id.img) as ImageView).drawable).createdFromResId)
    }
}
