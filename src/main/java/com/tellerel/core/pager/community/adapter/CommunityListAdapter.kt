/*
 * Renders one row of a paged community list through data binding. LoadMoreModule adds the
 * library's load-more paging. Taps on ivGuanzhu go to whatever item-child click listener the owner
 * sets.
 */
package com.tellerel.core.pager.community.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.module.LoadMoreModule
import com.gushenge.core.beans.CommunityListBean
import com.tellerel.core.R
import com.tellerel.core.databinding.ItemCommunitylistBinding

class CommunityListAdapter:BaseQuickAdapter<CommunityListBean.Data,BaseDataBindingHolder<ItemCommunitylistBinding>>(R.layout.item_communitylist),LoadMoreModule {
    init {
        addChildClickViewIds(R.id.ivGuanzhu)
    }
    override fun convert(
        holder: BaseDataBindingHolder<ItemCommunitylistBinding>,
        item: CommunityListBean.Data
    ) {
        holder.dataBinding?.let { binding ->
            binding.item = item

        }
    }


}
