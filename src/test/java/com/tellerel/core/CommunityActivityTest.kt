package com.tellerel.core

import android.content.Intent
import android.graphics.Color
import android.view.*
import android.webkit.WebView
import android.widget.*
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.RecyclerView
import api.ApiServer
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.gushenge.core.config.*
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.pager.community.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommunityActivityTest {
    private lateinit var activity: CommunityActivity

    @Before
    fun open() {
        ApiServer.start()
        activity = Robolectric.buildActivity(CommunityActivity::class.java, Intent().putExtra("id", "3")).setup().get()
        waitFor { view<RecyclerView>(R.id.revTop).adapter!!.itemCount == 4 }
    }

    private fun <T : View> view(id: Int) = activity.findViewById<T>(id)
    private fun click(id: Int) = view<View>(id).performClick()
    private fun started() = shadowOf(activity).nextStartedActivity

    @Test
    fun showsPageAndOpensNews() {
        assertEquals("西游社区3 已关注", view<TextView>(R.id.tvName).text.toString() + " " + view<TextView>(R.id.ivGuanzhu).text)
        val tabs = view<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("综合", "攻略", "交流"), (0..2).map { tabs.getTabAt(it)!!.text })
        val news = view<RecyclerView>(R.id.revTop)
        val tints = listOf(R.color.aAD52FF, R.color.bq8, R.color.aFA8C08).map { activity.getColor(it) } + null
        assertEquals(tints, (0..3).map { news.row(it, R.id.type).backgroundTintList?.defaultColor })
        news.row(1).performClick()
        val page = Robolectric.buildActivity(BrowserActivity::class.java, started()).setup().get()
        val shown = page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertEquals("西游社区3活动1", (shown.getChildAt(0) as TextView).text)
        assertEquals(ServerConfig.shareUrl + "3-1", shadowOf(shown.getChildAt(1) as WebView).lastLoadedUrl)
    }

    @Test
    fun followsSharesAndCloses() {
        val follow = view<TextView>(R.id.ivGuanzhu)
        follow.performClick()
        assertFalse(follow.isEnabled)
        waitFor { follow.isEnabled }
        assertEquals("+ 关注", follow.text)
        click(R.id.ivShare)
        assertEquals(ServerConfig.shareUrl, started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        click(R.id.close)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun collapsesAndOpensFloatingButtons() {
        val bar = WindowInsetsControllerCompat(activity.window, activity.window.decorView)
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
}
