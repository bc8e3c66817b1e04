package com.tellerel.core.pager.community

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.gushenge.core.beans.FragCommunityBean
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.pager.community.adapter.FragCommunityAdapter
import com.tellerel.core.pager.community.viewmodel.CommunityViewModel
import com.tellerel.core.utils.listView
import com.tellerel.core.utils.showPage

/** Posts of the community and category in the arguments, or with none the user's own posts. */
class CommunityPostListFragment2 : BaseFragment() {
    private val viewModel by lazy { ViewModelProvider(this)[CommunityViewModel::class.java] }
    private val mAdapter = FragCommunityAdapter()
    private var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        listView(requireContext(), mAdapter)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mAdapter.loadMoreModule.setOnLoadMoreListener { load(page + 1) }
        mAdapter.setOnItemChildClickListener { adapter, _, position ->
            val post = adapter.data[position] as FragCommunityBean.Data
            viewModel.deletePost(post.id) { if (it == 1) mAdapter.remove(post) }
        }
        load(1)
    }

    private fun load(p: Int) = viewModel.posts(arguments?.getString("id").orEmpty(), arguments?.getString("fenlei").orEmpty(), p) {
        page = p
        mAdapter.showPage(p, maxP, data)
    }
}
