/*
 * Binds each image URL string of a community post to its item layout. FragCommunityAdapter builds
 * one of these per post with images, arranges it on a 6-span grid and handles the tap-to-preview.
 */
package com.tellerel.core.pager.community.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.gushenge.core.beans.FragCommunityBean
import com.tellerel.core.databinding.ItemCircleImageBinding

class CircleImageAdapter(
    layoutResId: Int,
    list: MutableList<String>,
    val owner: FragCommunityAdapter,
    private val item: FragCommunityBean.Data,
    private val holder: BaseDataBindingHolder<*>
) : BaseQuickAdapter<String, BaseDataBindingHolder<ItemCircleImageBinding>>(layoutResId, list) {


    /**
     * The URL string is set as the layout's item variable as is, so how it is drawn is up to the
     * binding.
     */
    override fun convert(holder: BaseDataBindingHolder<ItemCircleImageBinding>, item: String) {
        holder.dataBinding?.let { binding ->
            binding.item = item
        }
    }
}
