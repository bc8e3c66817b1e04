/*
 * Shows a paged list of one community's comments. The community is named by the "id" extra, which
 * start sets.
 */
package com.tellerel.core.pager.community

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.tellerel.core.activities.BaseActivity
import com.tellerel.core.pager.community.adapter.CommentAdapter
import com.tellerel.core.pager.community.viewmodel.CommunityViewModel
import com.tellerel.core.utils.pagedList

/** A community's comments. */
class CommunityPingLunActivity : BaseActivity() {
    companion object {
        /**
         * start is the way in that puts the id extra this screen requires.
         */
        @JvmStatic
        fun start(context: Activity, id: String) =
            context.startActivity(Intent(context, CommunityPingLunActivity::class.java).putExtra("id", id))
    }
    private val viewModel: CommunityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the id extra the !! throws and the screen cannot open.
        val id = intent.getStringExtra("id")!!
        // The list is the whole content view, and each load more asks for the next page of
        // comments for the same id.
        setContentView(pagedList(this, CommentAdapter(viewModel)) { page, show -> viewModel.comments(id, page) { show(p, maxP, data) } })
    }
}
