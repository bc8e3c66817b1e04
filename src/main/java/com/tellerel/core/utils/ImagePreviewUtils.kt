package com.tellerel.core.utils

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

object ImagePreviewUtils {
    /** Shows [images] full screen, paged, opened at [index]. */
    fun preview(context: Context, images: List<String>?, index: Int) {
        val pager = ViewPager2(context)
        pager.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(0, images?.toMutableList()) {
            override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int) =
                createBaseViewHolder(ImageView(context).apply { layoutParams = ViewGroup.LayoutParams(-1, -1) })

            override fun convert(holder: BaseViewHolder, item: String) = (holder.itemView as ImageView).loadImg(item)
        }
        pager.setCurrentItem(index, false)
        Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply { setContentView(pager) }.show()
    }
}
