/*
 * Shows the user's interaction messages as a paged comment list, with each page fetched through
 * the view model.
 */
package com.tellerel.core.pager.community

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.pager.community.adapter.CommentAdapter
import com.tellerel.core.pager.community.viewmodel.CommunityViewModel
import com.tellerel.core.utils.pagedList

/** The user's interaction messages. */
class CommunityMessageFragment : BaseFragment() {
    /**
     * The view model is scoped to this fragment. The RecyclerView returned by pagedList becomes
     * the whole view, and each reply's page, last page and rows are handed to show.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ViewModelProvider(this)[CommunityViewModel::class.java].let { viewModel ->
            pagedList(requireContext(), CommentAdapter(viewModel)) { page, show -> viewModel.messages(page) { show(p, maxP, data) } }
        }
}
