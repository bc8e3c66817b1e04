/*
 * Renders the paged feed of community posts: text, labels and one media area per post. A post with
 * a video shows the player and hides the image grid. Otherwise its images go into a nested
 * CircleImageAdapter on a 6-span grid whose height and cell width depend on the image count. Each
 * label and media view is set on every branch because holders are recycled and would keep the last
 * post's state.
 */
package com.tellerel.core.pager.community.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.module.LoadMoreModule
import com.gushenge.atools.ext.setHeight
import com.gushenge.core.beans.FragCommunityBean
import com.tellerel.core.R
import com.tellerel.core.databinding.ItemFragCommunityBinding
import com.tellerel.core.utils.DimenUtils
import com.tellerel.core.utils.ImagePreviewUtils
import com.tellerel.core.utils.setup
import com.tellerel.core.utils.visible

class FragCommunityAdapter: BaseQuickAdapter<FragCommunityBean.Data,BaseDataBindingHolder<ItemFragCommunityBinding>>(R.layout.item_frag_community),LoadMoreModule {
    init {
        // Taps on delect reach the owner's item-child click listener.
        addChildClickViewIds(R.id.delect)
    }
    override fun convert(holder: BaseDataBindingHolder<ItemFragCommunityBinding>, item: FragCommunityBean.Data) {
        holder.dataBinding?.let { binding ->
            binding.item = item
            // 设置标签显示状态
            binding.tvTag2.visible = !item.video.isNullOrBlank()
            binding.tvContent.visible = !item.content.isNullOrBlank()
            binding.tvTag.visible = !item.biaoqian.isNullOrBlank()

            // 设置特殊标签
            if (item.isBest == "1") {
                binding.tvTag1.visible = true
                binding.tvTag1.backgroundTintList =
                    ColorStateList.valueOf(Color.parseColor("#FA8C08"))
                binding.tvTag1.text = "置顶"
            } else if (item.isJiajing == "1") {
                binding.tvTag1.visible = true
                binding.tvTag1.backgroundTintList =
                    ColorStateList.valueOf(Color.parseColor("#FF726A"))
                binding.tvTag1.text = "精华"
            } else {
                // Hidden explicitly so a recycled row does not keep the previous post's label.
                binding.tvTag1.visible = false
            }

            // 处理视频
            if (!item.video.isNullOrBlank()) {
                binding.frame.visible = true
                binding.video.visible = true
                binding.rev.visible = false
                if (!item.image.isNullOrEmpty()){
                    // The first image, if any, is passed as the player's cover; otherwise an empty
                    // string is passed.
                    binding.video.setup(item.video, item.image!!.get(0), holder.layoutPosition)}
                else{binding.video.setup(item.video,"",holder.layoutPosition)}
            } else if (!item.image.isNullOrEmpty() && item.image!!.size > 0) {
                binding.video.visible = false
                binding.frame.visible = true
                binding.rev.visible = true

                // 图片布局调整
                if (item.image!!.size == 1) {
                    // One image gets a shorter grid (208dp); two or more share 339dp.
                    binding.rev.setHeight(DimenUtils.dp2px(208))
                } else {
                    binding.rev.setHeight(DimenUtils.dp2px(339))
                }

                // 创建GridLayoutManager
                val gridLayoutManager = GridLayoutManager(context, 6)
                // The span size depends only on the image count, so every cell in a post is the
                // same width. For example, 4 images take 2 spans each: three fill the first row
                // and one starts the second.
                gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // 根据图片数量计算 spanSize
                        return when (item.image!!.size) {
                            1 -> 6  // 1张图占6格（一行占满）
                            2 -> 3  // 2张图每个占3格（一行放2个）
                            else -> 2  // 其他数量每个占2格（一行放3个）
                        }
                    }
                }

                // 添加分割线
                if (binding.rev.itemDecorationCount <= 0) {
                    val dividerParams = com.littlejerk.rvdivider.b.b(context)
                        .N(3.0f)
                        .C(Color.BLUE)
                        .G(Color.WHITE)
                        .P(Color.WHITE)
                        .M(false)
                        .V(true)
                    binding.rev.addItemDecoration(dividerParams.r())
                }

                // 设置布局管理器和适配器
                binding.rev.layoutManager = gridLayoutManager
                // A new image adapter is created on each bind, backed by this post's image list.
                val adapter = CircleImageAdapter(R.layout.item_circle_image,item.image!!,this,item,holder)
                binding.rev.adapter = adapter
                // Opens the preview over the whole image list, starting at the tapped index.
                adapter.setOnItemClickListener { _, _, i ->
                    ImagePreviewUtils.preview(context,item.image,i)
                }
            } else {
                // No video and no images: the whole media area is hidden.
                binding.video.visible =false
                binding.rev.visible=false;
                binding.frame.visible=false
            }
        }
    }
}
