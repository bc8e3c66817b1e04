package com.tellerel.core.pager.community

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.tellerel.core.activities.BaseActivity
import com.tellerel.core.pager.community.adapter.CommentAdapter
import com.tellerel.core.pager.community.viewmodel.CommunityViewModel
import com.tellerel.core.utils.listView
import com.tellerel.core.utils.showPage

/** A community's comments, page by page. */
class CommunityPingLunActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Activity, id: String) {
            context.startActivity(Intent(context, CommunityPingLunActivity::class.java).putExtra("id", id))
        }
    }
    private val viewModel: CommunityViewModel by viewModels()
    private val mAdapter by lazy { CommentAdapter(viewModel) }
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(listView(this, mAdapter))
        mAdapter.loadMoreModule.setOnLoadMoreListener { load(page + 1) }
        load(1)
    }

    private fun load(p: Int) = viewModel.comments(intent.getStringExtra("id")!!, p) {
        page = p
        mAdapter.showPage(p, maxP, data)
    }
}
