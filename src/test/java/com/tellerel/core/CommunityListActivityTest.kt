package com.tellerel.core

import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.ApiServer
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.tellerel.core.pager.community.*
import com.tellerel.core.pager.community.adapter.CommunityListAdapter
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class CommunityListActivityTest {
    private lateinit var activity: CommunityListActivity
    private val rv get() = activity.findViewById<RecyclerView>(R.id.rv)
    private val adapter get() = rv.adapter as CommunityListAdapter
    private val names get() = adapter.data.map { it.name }

    @Before
    fun open() {
        ApiServer.start()
        activity = Robolectric.setupActivity(CommunityListActivity::class.java)
        val loading = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(1) as ProgressBar
        waitFor { names.isNotEmpty() }
        assertFalse(loading.isShown)
    }

    @Test
    fun loadsPagesAndRefreshes() {
        assertEquals((1..10).map { "$it" }, names.map { it.substringAfter("社区") })
        for (size in listOf(20, 25)) {
            adapter.loadMoreModule.loadMoreToLoading()
            waitFor { names.size == size }
        }
        assertEquals(LoadMoreStatus.End, adapter.loadMoreModule.loadMoreStatus)
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(activity.findViewById(R.id.srf)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { names.size == 10 }
    }

    @Test
    fun searchesByKeyboardAndButton() {
        val et = activity.findViewById<EditText>(R.id.et)
        for ((text, found) in listOf("  三国 " to 5, "  " to 10)) {
            et.setText(text)
            et.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            waitFor { names.size == found && names.all { text.trim() in it } }
        }
        et.setText("西游")
        activity.findViewById<Button>(R.id.btnSearch).performClick()
        waitFor { names.size == 5 && names.all { "西游" in it } }
    }

    @Test
    fun followsOpensAndCloses() {
        rv.row(0, R.id.ivGuanzhu).performClick()
        waitFor { (rv.row(0, R.id.ivGuanzhu) as TextView).text == "已关注" }
        rv.row(1).performClick()
        val next = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
        assertEquals(CommunityActivity::class.java.name to "2", next.component!!.className to next.getStringExtra("id"))
        activity.findViewById<TextView>(R.id.toolbar).performClick()
        assertTrue(activity.isFinishing)
    }
}
