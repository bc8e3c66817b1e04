/*
 * Shows the photos picked for a post plus add tiles. A bean with isAdd shows the add icon and
 * hides its delete button. Any other bean loads its url and shows delete. Taps on delect and img
 * go to the owner's child-click listener.
 */
package com.tellerel.core.pager.community.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.gushenge.core.beans.PhotoBean
import com.tellerel.core.R
import com.tellerel.core.databinding.ItemImgsBinding
import com.tellerel.core.utils.loadImg
import com.tellerel.core.utils.visible

class PhotoAdapter(list:ArrayList<PhotoBean>) : BaseQuickAdapter<PhotoBean, BaseDataBindingHolder<ItemImgsBinding>>(R.layout.item_imgs,list) {
    init {
        addChildClickViewIds(R.id.delect,R.id.img)
    }
    override fun convert(holder: BaseDataBindingHolder<ItemImgsBinding>, item: PhotoBean) {
        // Delete is shown only for real photos, never for the add tile.
        holder.dataBinding?.delect?.visible= !item.isAdd
        if (item.isAdd){
            holder.dataBinding?.img?.setImageResource(R.drawable.ic_addimgs)
        }else{
            holder.dataBinding?.img?.loadImg(item.url)
        }
    }
}
