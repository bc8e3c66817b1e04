/*
 * Renders the replies under one comment from the list it is given. It registers the reply and like
 * views as child clicks. CommentAdapter creates one per parent row and attaches the listener that
 * handles them.
 */
package com.tellerel.core.pager.community.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.gushenge.core.beans.CommunityPingLunBean
import com.tellerel.core.R
import com.tellerel.core.databinding.ItemCommunityPinglunchildBinding

class CommentChildAdapter(array:ArrayList<CommunityPingLunBean.Data>):BaseQuickAdapter<CommunityPingLunBean.Data,BaseDataBindingHolder<ItemCommunityPinglunchildBinding>>(R.layout.item_community_pinglunchild,array) {
    init {
        addChildClickViewIds(R.id.back,R.id.childZan)
    }

    override fun convert(holder: BaseDataBindingHolder<ItemCommunityPinglunchildBinding>, item: CommunityPingLunBean.Data) {
        holder.dataBinding?.let { binding ->
            binding.item = item
        }
    }

}
