/*
 * Robolectric tests that drive the community screens against a local API server started before
 * each test. They turn the main looper while the background requests answer. Helpers open an
 * activity with an id extra, find views, read started intents and wait until a list has rows. Each
 * test then clicks through a screen and checks the text, visibility, started intents or the
 * server's data.
 */
package com.tellerel.core

import android.app.*
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.*
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.*
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.*
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import api.ApiServer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.gushenge.core.beans.*
import com.gushenge.core.config.*
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.pager.community.*
import com.tellerel.core.pager.community.adapter.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog.getLatestDialog
import java.net.URL
import java.time.Duration

/** Runs the main looper until [done], while the requests answer. */
fun waitFor(done: () -> Boolean) {
    // Up to 1000 rounds, each of 10 ms looper time and a 10 ms sleep, so about ten seconds of
    // sleeping before the test fails.
    repeat(1000) {
        // Advances the paused main looper so posted callbacks run; the sleep gives the request
        // threads time to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

@RunWith(RobolectricTestRunner::class)
class CommunityAppTest {
    private lateinit var activity: FragmentActivity

    @Before
    fun server() = ApiServer.start()

    /**
     * A null id still adds an "id" extra holding null. setup() takes the activity through create,
     * start and resume.
     */
    private fun open(type: Class<out FragmentActivity>, id: String? = null) =
        Robolectric.buildActivity(type, Intent().putExtra("id", id)).setup().get().also { activity = it }

    private fun <T : View> view(id: Int) = activity.findViewById<T>(id)
    private fun click(id: Int) = view<View>(id).performClick()
    private fun started() = shadowOf(activity).nextStartedActivity

    /** The rows of the screen, or of its pager page [page], once loaded. */
    private fun list(page: Int? = null): RecyclerView {
        // Switching to a page makes ViewPager2 create that page's fragment.
        page?.let { view<ViewPager2>(R.id.viewpager).currentItem = it }
        var list: RecyclerView? = null
        waitFor {
            // FragmentStateAdapter tags a page fragment "f" plus its item id, which is the
            // position by default. Without a page, the first child of the content view is used.
            val shown = page?.let { activity.supportFragmentManager.findFragmentByTag("f$it")?.view } ?: view<ViewGroup>(android.R.id.content).getChildAt(0)
            // The list is either the shown view itself or its child with id rv.
            list = shown as? RecyclerView ?: shown.findViewById(R.id.rv)
            (list?.adapter as? BaseQuickAdapter<*, *>)?.data?.isNotEmpty() == true
        }
        return list!!
    }

    /**
     * An id of 0 means the whole row view.
     */
    private fun RecyclerView.row(position: Int, id: Int = 0) = findViewHolderForAdapterPosition(position)!!.itemView.let { if (id == 0) it else it.findViewById<View>(id) }
    private fun api(path: String) = URL(ServerConfig.host + path).readText()
    private fun RecyclerView.names() = (adapter as CommunityListAdapter).data.map { it.name }
    /**
     * A hidden view gives the string "null", which the tag assertions compare against.
     */
    private fun RecyclerView.text(position: Int, id: Int) = (row(position, id) as TextView).takeIf { it.isShown }?.text.toString()

    @Test
    fun listLoadsPagesAndRefreshes() {
        val rv = openList()
        // The second content child is expected to be a progress bar that is gone once the list has
        // loaded.
        assertEquals(View.GONE, (view<ViewGroup>(android.R.id.content).getChildAt(1) as ProgressBar).visibility)
        // The first page is expected to hold ten names, ending 1 to 10 after the common prefix.
        assertEquals((1..10).map { "$it" }, rv.names().map { it.substringAfter("社区") })
        val more = (rv.adapter as CommunityListAdapter).loadMoreModule
        // Two more pages are expected, reaching 20 and then 25 rows, after which load more ends.
        for (size in listOf(20, 25)) {
            more.loadMoreToLoading()
            waitFor { rv.names().size == size }
        }
        assertEquals(LoadMoreStatus.End, more.loadMoreStatus)
        // The refresh listener is private, so it is read by reflection and called directly. The
        // list should go back to the 10 rows of page 1.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(view(R.id.srf)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { rv.names().size == 10 }
    }

    @Test
    fun listSearchesByKeyboardAndButton() {
        val rv = openList()
        val et = view<EditText>(R.id.et)
        // Surrounding spaces are expected to be trimmed: the padded keyword finds 5 rows, and a
        // blank search brings back the full first page of 10.
        for ((text, found) in listOf("  三国 " to 5, "  " to 10)) {
            et.setText(text)
            et.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            waitFor { rv.names().size == found && rv.names().all { text.trim() in it } }
        }
        et.setText("社区1")
        // A search from the button must behave like one from the keyboard, and loading more of its
        // results gives 11 rows.
        click(R.id.btnSearch)
        waitFor { rv.names().all { "社区1" in it } }
        (rv.adapter as CommunityListAdapter).loadMoreModule.loadMoreToLoading()
        waitFor { rv.names().size == 11 }
    }

    @Test
    fun listFollowsOpensAndCloses() {
        val rv = openList()
        // Following the first row should change its label once the request answers.
        rv.row(0, R.id.ivGuanzhu).performClick()
        waitFor { rv.text(0, R.id.ivGuanzhu) == "已关注" }
        rv.row(1).performClick()
        val next = started()
        // Clicking the second row should open the community page with id 2.
        assertEquals(CommunityActivity::class.java.name to "2", next.component!!.className to next.getStringExtra("id"))
        // Clicking the toolbar should finish the screen.
        click(R.id.toolbar)
        assertTrue(activity.isFinishing)
    }

    private fun openList() = open(CommunityListActivity::class.java).let { list() }

    private fun openPage() {
        open(CommunityActivity::class.java, "3")
        // The page counts as ready once its news strip shows 4 items.
        waitFor { view<RecyclerView>(R.id.revTop).adapter!!.itemCount == 4 }
    }

    @Test
    fun pageShowsHeaderNewsAndCategories() {
        openPage()
        assertEquals("西游社区3 已关注", view<TextView>(R.id.tvName).text.toString() + " " + view<TextView>(R.id.ivGuanzhu).text)
        val tabs = view<TabLayout>(R.id.tabLayout)
        assertEquals("[综合, 攻略, 交流]", (0..2).map { tabs.getTabAt(it)!!.text }.toString())
        val news = view<RecyclerView>(R.id.revTop)
        // The first three news types are expected to get three tints from the app's colors, and
        // the fourth none.
        val tints = listOf(R.color.aAD52FF, R.color.bq8, R.color.aFA8C08).map { activity.getColor(it) } + null
        assertEquals(tints, (0..3).map { news.row(it, R.id.type).backgroundTintList?.defaultColor })
        news.row(1).performClick()
        // Robolectric only records the started intent, so it is launched here by hand.
        val page = Robolectric.buildActivity(BrowserActivity::class.java, started()).setup().get()
        val shown = page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertEquals("西游社区3活动1", (shown.getChildAt(0) as TextView).text)
        // The WebView should load the share url followed by the news id.
        assertEquals(ServerConfig.shareUrl + "3-1", shadowOf(shown.getChildAt(1) as WebView).lastLoadedUrl)
    }

    @Test
    fun pageFollowsSharesAndCloses() {
        openPage()
        val follow = view<TextView>(R.id.ivGuanzhu)
        follow.performClick()
        // The follow button is disabled while its request runs and is enabled again when the reply
        // arrives.
        assertFalse(follow.isEnabled)
        waitFor { follow.isEnabled }
        assertEquals("+ 关注", follow.text)
        click(R.id.ivShare)
        // The chooser wraps the send intent, so the text is read from EXTRA_INTENT.
        assertEquals(ServerConfig.shareUrl, started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        click(R.id.close)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pageCollapsesAndOpensFloatingButtons() {
        openPage()
        val bar = WindowInsetsControllerCompat(activity.window, activity.window.decorView)
        // First collapsed, then expanded: the close icon tint goes from black to white. The title
        // and the light status bar show only while collapsed.
        for ((expanded, tint) in listOf(false to Color.BLACK, true to Color.WHITE)) {
            view<AppBarLayout>(R.id.appbar).setExpanded(expanded, false)
            waitFor { view<ImageView>(R.id.close).imageTintList?.defaultColor == tint }
            assertEquals(!expanded to !expanded, view<TextView>(R.id.titleName).isShown to bar.isAppearanceLightStatusBars)
        }
        click(R.id.ivPinglun)
        val comments = started()
        assertEquals(CommunityPingLunActivity::class.java.name to "3", comments.component!!.className to comments.getStringExtra("id"))
        click(R.id.ivNews)
        assertEquals(CommunityNewsActivity::class.java.name, started().component!!.className)
    }

    @Test
    @Config(qualifiers = "h3000dp")
    fun feedRowsShowTagsVideoAndImageGrid() {
        open(CommunityActivity::class.java, "2")
        val feed = list(0)
        // Hidden tags read as "null", so only the first two rows should show the second tag.
        assertEquals("[置顶, 精华, null, null, null]", (0..4).map { feed.text(it, R.id.tvTag1) }.toString())
        assertEquals("[综合, null, 综合]", (0..2).map { feed.text(it, R.id.tvTag) }.toString())
        // Row 4 should show a video and the third tag, with no image grid.
        assertEquals(listOf(true, false, true), listOf(R.id.video, R.id.rev, R.id.tvTag2).map { feed.row(4, it).isShown })
        val grids = (1..3).map { feed.row(it, R.id.rev) as RecyclerView }
        // The first image's span size should be 6, 3 and 2 in the grids of rows 1, 2 and 3.
        assertEquals(listOf(6, 3, 2), grids.map { (it.layoutManager as GridLayoutManager).spanSizeLookup.getSpanSize(0) })
        // Clicking the third image should open a full-screen preview whose image carries that url
        // as the tag set by loadImg.
        grids[2].row(2).performClick()
        val preview = getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        assertEquals((grids[2].adapter as CircleImageAdapter).data[2], preview.getTag(R.id.img))
    }

    /**
     * Opens the reply dialog from a button, types into the dialog's custom view, and presses send.
     */
    private fun reply(button: View, text: String) {
        button.performClick()
        val dialog = getLatestDialog() as AlertDialog
        (dialog.findViewById<ViewGroup>(android.R.id.custom).getChildAt(0) as EditText).setText(text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun commentsShowRepliesLikeAndReply() {
        open(CommunityPingLunActivity::class.java, "2")
        val list = list()
        val replies = list.row(0, R.id.rev) as RecyclerView
        assertEquals("玩家21：回复1", replies.text(0, R.id.content))
        // Two clicks toggle the reply's like: first liked with a count of 2, then back to unliked
        // with 1.
        for (count in listOf("已赞 2", "赞 1")) {
            replies.row(0, R.id.childZan).performClick()
            waitFor { replies.text(0, R.id.childZan) == count }
        }
        reply(replies.row(0, R.id.back), "测试回复")
        // The reply is checked on the server, not on screen.
        waitFor { "测试回复" in api("comments?id=2") }
        list.row(0, R.id.tvZan).performClick()
        waitFor { list.text(0, R.id.tvZan) == "已赞 2" }
        val before = api("comments?id=2")
        // A blank reply must not be sent, so after a pause the server's comments should be
        // unchanged.
        reply(list.row(1, R.id.back), " ")
        Thread.sleep(300)
        assertEquals(before, api("comments?id=2"))
    }

    @Test
    fun messagesShowInteractionsAndOwnPosts() {
        open(CommunityNewsActivity::class.java)
        // The first tab should list interaction messages and the second the user's own posts.
        assertEquals("玩家21", list(0).text(0, R.id.tvName))
        val tabs = view<TabLayout>(R.id.tabLayout)
        assertEquals("[互动消息, 我的帖子]", (0..1).map { tabs.getTabAt(it)!!.text }.toString())
        val posts = list(1)
        val first = { ((posts.adapter as BaseQuickAdapter<*, *>).data[0] as FragCommunityBean.Data).id }
        val id = first()
        posts.row(0, R.id.delect).performClick()
        // Deleting the first post should remove its row and also drop it from the server's
        // own-posts reply.
        waitFor { first() != id && id !in api("posts?id=") }
    }

    @Test
    fun photoGridShowsAddTileAndPhotos() {
        // A bare FragmentActivity hosts the photo grid on its own.
        val grid = RecyclerView(open(FragmentActivity::class.java)).apply { layoutManager = GridLayoutManager(context, 3) }
        // One add tile and one photo loaded from the test server.
        grid.adapter = PhotoAdapter(arrayListOf(PhotoBean(true, ""), PhotoBean(false, ServerConfig.host + "img?c=FF0000")))
        activity.setContentView(grid)
        waitFor { grid.childCount == 2 && (grid.row(1, R.id.img) as ImageView).drawable != null }
        // Only the photo tile should show its delete button.
        assertEquals(listOf(false, true), (0..1).map { grid.row(it, R.id.delect).isShown })
        // The add tile should show the add drawable.
        assertEquals(R.drawable.ic_addimgs, shadowOf((grid.row(0, R.id.img) as ImageView).drawable).createdFromResId)
    }
}
