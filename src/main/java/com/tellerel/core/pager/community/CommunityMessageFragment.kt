package com.tellerel.core.pager.community

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.pager.community.adapter.CommentAdapter
import com.tellerel.core.pager.community.viewmodel.CommunityViewModel
import com.tellerel.core.utils.listView
import com.tellerel.core.utils.showPage

/** The user's interaction messages: comments and replies addressed to the user. */
class CommunityMessageFragment : BaseFragment() {
    private val viewModel by lazy { ViewModelProvider(this)[CommunityViewModel::class.java] }
    private val mAdapter by lazy { CommentAdapter(viewModel) }
    private var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        listView(requireContext(), mAdapter)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mAdapter.loadMoreModule.setOnLoadMoreListener { load(page + 1) }
        load(1)
    }

    private fun load(p: Int) = viewModel.messages(p) {
        page = p
        mAdapter.showPage(p, maxP, data)
    }
}
