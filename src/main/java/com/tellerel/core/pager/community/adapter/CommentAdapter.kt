/*
 * Shows a paged list of comments, each with its replies in a nested CommentChildAdapter, and turns
 * like and reply taps on either level into CommunityViewModel calls. Both levels send clicks into
 * one onClick. It reads the tapped row from whichever adapter raised the click and receives the
 * parent comment as item.
 */
package com.tellerel.core.pager.community.adapter

import android.app.Activity
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.module.LoadMoreModule
import com.gushenge.core.beans.CommunityPingLunBean
import com.tellerel.core.R
import com.tellerel.core.databinding.ItemCommunityPinglunBinding
import com.tellerel.core.dialog.ReplyDialogUtils
import com.tellerel.core.pager.community.viewmodel.CommunityViewModel
import com.tellerel.core.utils.visible

class CommentAdapter(val viewModel: CommunityViewModel):BaseQuickAdapter<CommunityPingLunBean.Data,BaseDataBindingHolder<ItemCommunityPinglunBinding>>(R.layout.item_community_pinglun),LoadMoreModule {
    init {
        addChildClickViewIds(R.id.tvZan,R.id.back)
        // On this level the tapped row is its own parent, so data[position] is passed as item.
        setOnItemChildClickListener { adapter, view, position -> onClick(adapter, view, position, data[position]) }
    }
    override fun convert(holder: BaseDataBindingHolder<ItemCommunityPinglunBinding>, item: CommunityPingLunBean.Data) {
        holder.dataBinding?.let { binding ->
            binding.item = item
            // Only the first row shows the section title.
            binding.title.visible = holder.layoutPosition==0
            // A new reply adapter is built on every bind. Its listener captures this parent, so a
            // reply to a reply is filed under this comment.
            val adapter = CommentChildAdapter(item.list)
            binding.rev.adapter = adapter
            adapter.setOnItemChildClickListener { _, view, position -> onClick(adapter, view, position, item) }
        }
    }

    /** Like and reply for a row of [adapter]: [item] itself or one of its replies. */
    private fun onClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int, item: CommunityPingLunBean.Data) {
        val data = adapter.data[position] as CommunityPingLunBean.Data
        when (view.id) {
            R.id.childZan, R.id.tvZan -> {
                // Sends type 1 with the tapped row's id and author. The local count changes only
                // once the callback reports status 1.
                viewModel.likeComment(1, data.id, data.uid) { status ->
                    // 只有在返回状态为1时才更新
                    if (status == 1) {
                        // If good is not an integer, the count is left unchanged but isGood still
                        // flips below. For example, good "5" with isGood false becomes "6" with
                        // isGood true.
                        runCatching {
                            // 按当前点赞状态增减点赞数
                            if (data.isGood) {
                                data.good = (data.good.toInt() - 1).toString()
                            } else {
                                data.good = (data.good.toInt() + 1).toString()
                            }
                        }
                        data.isGood = !data.isGood
                        // Redraws only the tapped row, inside the adapter that owns it: the outer
                        // list or one reply list.
                        adapter.notifyItemChanged(position)
                    }
                }
            }

            R.id.back -> {
                ReplyDialogUtils.show(context as Activity, "回复@${data.petName}") {
                    // The reply uses the parent comment's id and the tapped row's uid. Its result
                    // goes to a callback that ignores it.
                    viewModel.reply("1", it, item.id, data.uid,EmptyIntCallback.instance)
                }
            }
        }
    }
}
