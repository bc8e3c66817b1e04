package com.tellerel.core

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import api.ApiServer
import com.google.android.material.tabs.TabLayout
import com.gushenge.core.beans.PhotoBean
import com.gushenge.core.config.ServerConfig
import com.tellerel.core.pager.community.CommunityActivity
import com.tellerel.core.pager.community.CommunityNewsActivity
import com.tellerel.core.pager.community.CommunityPingLunActivity
import com.tellerel.core.pager.community.adapter.CommentAdapter
import com.tellerel.core.pager.community.adapter.FragCommunityAdapter
import com.tellerel.core.pager.community.adapter.PhotoAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h3000dp")
class CommunityPostsTest {
    @Before
    fun server() = ApiServer.start()

    private fun <T : FragmentActivity> open(type: Class<T>, id: String? = null) =
        Robolectric.buildActivity(type, Intent().putExtra("id", id)).setup().get()

    /** The list of the pager's page [position]. */
    private fun FragmentActivity.page(position: Int): RecyclerView {
        lateinit var list: RecyclerView
        waitFor { supportFragmentManager.findFragmentByTag("f$position")?.view?.let { list = it as RecyclerView; list.adapter!!.itemCount > 1 } == true }
        return list
    }

    private fun RecyclerView.text(position: Int, id: Int) = row(position, id).let { if (it.isShown) (it as TextView).text.toString() else null }

    @Test
    fun feedRowsShowTagsVideoAndImageGrid() {
        val feed = open(CommunityActivity::class.java, "2").page(0)
        assertEquals(listOf("置顶", "精华", null, null, null), (0..4).map { feed.text(it, R.id.tvTag1) })
        assertEquals(listOf("综合", null, "综合"), (0..2).map { feed.text(it, R.id.tvTag) })
        assertTrue(feed.row(4, R.id.video).isShown && !feed.row(4, R.id.rev).isShown && feed.row(4, R.id.tvTag2).isShown)
        assertFalse(feed.row(3, R.id.video).isShown)
        val spans = listOf(1, 2, 3).map { ((feed.row(it, R.id.rev) as RecyclerView).layoutManager as GridLayoutManager).spanSizeLookup.getSpanSize(0) }
        assertEquals(listOf(6, 3, 2), spans)
        val grid = feed.row(3, R.id.rev) as RecyclerView
        assertEquals(4, grid.adapter!!.itemCount)
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(2, (ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewPager2).currentItem)
    }

    private fun reply(button: View, text: String) {
        button.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        (dialog.findViewById<ViewGroup>(android.R.id.custom).getChildAt(0) as EditText).setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun commentsShowRepliesLikeAndReply() {
        val activity = open(CommunityPingLunActivity::class.java, "2")
        val list = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        waitFor { (list.adapter as CommentAdapter).data.isNotEmpty() }
        val replies = list.row(0, R.id.rev) as RecyclerView
        assertEquals("玩家21：回复1", replies.text(0, R.id.content))
        replies.row(0, R.id.childZan).performClick()
        waitFor { replies.text(0, R.id.childZan) == "已赞 2" }
        replies.row(0, R.id.childZan).performClick()
        waitFor { replies.text(0, R.id.childZan) == "赞 1" }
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
    fun messagesShowInteractionsAndOwnPostsThatDelete() {
        val activity = open(CommunityNewsActivity::class.java)
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("互动消息", "我的帖子"), (0..1).map { tabs.getTabAt(it)!!.text })
        assertEquals("回复1", activity.page(0).text(0, R.id.content))
        activity.findViewById<ViewPager2>(R.id.viewpager).currentItem = 1
        val posts = activity.page(1)
        val id = (posts.adapter as FragCommunityAdapter).data[0].id
        assertTrue(id in api("posts?id="))
        posts.row(0, R.id.delect).performClick()
        waitFor { id !in api("posts?id=") && (posts.adapter as FragCommunityAdapter).data[0].id != id }
    }

    @Test
    fun photoGridShowsAddTileAndPhotos() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val grid = RecyclerView(activity).apply { layoutManager = GridLayoutManager(activity, 3) }
        grid.adapter = PhotoAdapter(arrayListOf(PhotoBean(true, ""), PhotoBean(false, ServerConfig.host + "img?c=FF0000")))
        activity.setContentView(grid)
        waitFor { grid.childCount == 2 }
        assertFalse(grid.row(0, R.id.delect).isShown)
        assertEquals(R.drawable.ic_addimgs, shadowOf((grid.row(0, R.id.img) as ImageView).drawable).createdFromResId)
        assertTrue(grid.row(1, R.id.delect).isShown)
        waitFor { (grid.row(1, R.id.img) as ImageView).drawable != null }
    }
}
