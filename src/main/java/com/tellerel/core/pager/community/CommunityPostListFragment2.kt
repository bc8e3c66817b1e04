/*
 * Lists posts for the id and fenlei arguments in a paged list, and deletes a post when a
 * registered child view of its row is clicked.
 */
package com.tellerel.core.pager.community

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.pager.community.adapter.FragCommunityAdapter
import com.tellerel.core.pager.community.viewmodel.CommunityViewModel
import com.tellerel.core.utils.pagedList

/** Posts of the community and category in the arguments, or with none the user's own. */
class CommunityPostListFragment2 : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ViewModelProvider(this)[CommunityViewModel::class.java].let { viewModel ->
            val adapter = FragCommunityAdapter()
            // Any registered child click deletes the post at that position.
            adapter.setOnItemChildClickListener { _, _, position ->
                val post = adapter.data[position]
                // The row is removed locally only when the server answers status 1. A failed
                // request leaves the row in place.
                viewModel.deletePost(post.id) { if (it == 1) adapter.remove(post) }
            }
            // Missing arguments become empty strings rather than null, so the query sends empty
            // values.
            val id = arguments?.getString("id").orEmpty()
            pagedList(requireContext(), adapter) { page, show ->
                viewModel.posts(id, arguments?.getString("fenlei").orEmpty(), page) { show(p, maxP, data) }
            }
        }
}
