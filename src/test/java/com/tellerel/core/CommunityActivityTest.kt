package com.tellerel.core

import android.content.Intent
import android.graphics.Color
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.RecyclerView
import api.ApiServer
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.gushenge.core.config.AppConfig
import com.gushenge.core.config.ServerConfig
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.pager.community.CommunityActivity
import com.tellerel.core.pager.community.CommunityNewsActivity
import com.tellerel.core.pager.community.CommunityPingLunActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommunityActivityTest {
    private lateinit var activity: CommunityActivity
    private lateinit var news: RecyclerView

    @Before
    fun open() {
        ApiServer.start()
        val intent = Intent().putExtra("id", "3")
        activity = Robolectric.buildActivity(CommunityActivity::class.java, intent).setup().get()
        news = activity.findViewById(R.id.revTop)
        waitFor { news.adapter!!.itemCount == 4 }
    }

    private fun light() = WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun showsHeaderNewsAndCategories() {
        assertEquals("西游社区3", text(R.id.tvName))
        assertEquals("已关注", text(R.id.ivGuanzhu))
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("综合", "攻略", "交流"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        listOf(R.color.aAD52FF, R.color.bq8, R.color.aFA8C08, null).forEachIndexed { i, color ->
            val tint = news.row(i, R.id.type).backgroundTintList
            assertEquals(color?.let { ContextCompat.getColor(activity, it) }, tint?.defaultColor)
        }
        news.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals("西游社区3活动1", browser.getStringExtra(AppConfig.titleKey))
        assertEquals(ServerConfig.shareUrl + "3-1", browser.getStringExtra(AppConfig.urlKey))
        val page = Robolectric.buildActivity(BrowserActivity::class.java, browser).setup().get()
        val shown = page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertEquals("西游社区3活动1", (shown.getChildAt(0) as TextView).text)
        assertEquals(ServerConfig.shareUrl + "3-1", shadowOf(shown.getChildAt(1) as WebView).lastLoadedUrl)
    }

    @Test
    fun followsSharesAndCloses() {
        val follow = activity.findViewById<TextView>(R.id.ivGuanzhu)
        follow.performClick()
        assertFalse(follow.isEnabled)
        waitFor { follow.isEnabled }
        assertEquals("+ 关注", follow.text)
        activity.findViewById<TextView>(R.id.ivShare).performClick()
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals(ServerConfig.shareUrl, share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        activity.findViewById<ImageView>(R.id.close).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun collapsesAndOpensFloatingButtons() {
        val appbar = activity.findViewById<AppBarLayout>(R.id.appbar)
        val close = activity.findViewById<ImageView>(R.id.close)
        appbar.setExpanded(false, false)
        waitFor { close.imageTintList?.defaultColor == Color.BLACK }
        assertTrue(activity.findViewById<TextView>(R.id.titleName).isShown)
        assertTrue(light())
        appbar.setExpanded(true, false)
        waitFor { close.imageTintList?.defaultColor == Color.WHITE }
        assertFalse(activity.findViewById<TextView>(R.id.titleName).isShown)
        assertFalse(light())
        activity.findViewById<TextView>(R.id.ivPinglun).performClick()
        val comments = shadowOf(activity).nextStartedActivity
        assertEquals(CommunityPingLunActivity::class.java.name, comments.component!!.className)
        assertEquals("3", comments.getStringExtra("id"))
        activity.findViewById<TextView>(R.id.ivNews).performClick()
        assertEquals(CommunityNewsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
