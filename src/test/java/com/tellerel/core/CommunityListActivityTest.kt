package com.tellerel.core

import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.ApiServer
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.tellerel.core.pager.community.CommunityActivity
import com.tellerel.core.pager.community.CommunityListActivity
import com.tellerel.core.pager.community.adapter.CommunityListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommunityListActivityTest {
    private lateinit var activity: CommunityListActivity
    private lateinit var rv: RecyclerView
    private val adapter get() = rv.adapter as CommunityListAdapter
    private val names get() = adapter.data.map { it.name }

    @Before
    fun open() {
        ApiServer.start()
        activity = Robolectric.buildActivity(CommunityListActivity::class.java).setup().get()
        rv = activity.findViewById(R.id.rv)
        val loading = activity.findViewById<ViewGroup>(android.R.id.content).let { it.getChildAt(it.childCount - 1) }
        assertTrue(loading is ProgressBar)
        waitFor { adapter.itemCount > 0 }
        assertTrue(!loading.isShown)
    }

    @Test
    fun loadsPagesAndRefreshes() {
        assertEquals((1..10).map { "$it" }, names.map { it.substringAfter("社区") })
        assertEquals(names[0], (rv.row(0, R.id.tvName) as TextView).text)
        adapter.loadMoreModule.loadMoreToLoading()
        waitFor { adapter.data.size == 20 }
        adapter.loadMoreModule.loadMoreToLoading()
        waitFor { adapter.data.size == 25 }
        assertEquals(LoadMoreStatus.End, adapter.loadMoreModule.loadMoreStatus)
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(activity.findViewById(R.id.srf)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { adapter.data.size == 10 }
    }

    @Test
    fun searchesByKeyboardAndButton() {
        val et = activity.findViewById<EditText>(R.id.et)
        et.setText("  三国 ")
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { adapter.data.size == 5 }
        assertTrue(names.all { "三国" in it })
        et.setText("  ")
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { adapter.data.size == 10 }
        et.setText("西游")
        activity.findViewById<TextView>(R.id.btnSearch).performClick()
        waitFor { adapter.data.size == 5 && names.all { "西游" in it } }
    }

    @Test
    fun followsOpensAndCloses() {
        val row = adapter.data[0]
        val followed = row.isGuanzhu
        rv.row(0, R.id.ivGuanzhu).performClick()
        waitFor { row.isGuanzhu != followed }
        waitFor { (rv.row(0, R.id.ivGuanzhu) as TextView).text == if (followed) "+ 关注" else "已关注" }
        assertTrue(Regex("\"id\":\"1\",[^}]*\"isGuanzhu\":${!followed}").containsMatchIn(api("communities")))
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CommunityActivity::class.java.name, next.component!!.className)
        assertEquals(adapter.data[1].id, next.getStringExtra("id"))
        activity.findViewById<TextView>(R.id.toolbar).performClick()
        assertTrue(activity.isFinishing)
    }
}
