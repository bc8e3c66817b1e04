package com.tellerel.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.*
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import cn.jzvd.JzvdStd
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.gushenge.core.beans.*
import com.tellerel.core.R
import com.tellerel.core.utils.loadImg
import com.tellerel.core.utils.visible

/** Base of the hand-written bindings: views found by id, each variable shown in them once set. */
abstract class BaseBinding(root: View) : ViewDataBinding(null as Any?, root, 0) {
    init {
        // setRootTag stores this binding on the root, so the data binding utility can return it
        // again for the same view.
        setRootTag(root)
    }

    /**
     * Lookups run while the subclass initializes its fields, so the root must already be inflated
     * from the matching layout.
     */
    protected fun <T : View> find(id: Int): T = root.findViewById(id)
    /**
     * These overrides observe nothing and refuse variables set by id, so the typed properties
     * below are the only way to supply data.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    override fun setVariable(variableId: Int, value: Any?) = false
    override fun executeBindings() {}
    override fun invalidateAll() {}
    override fun hasPendingBindings() = false
}

/**
 * Picks one of two fixed labels for the follow button from the followed flag.
 */
private fun TextView.showFollow(followed: Boolean) {
    text = if (followed) "已关注" else "+ 关注"
}

/**
 * The liked or unliked label is followed by the count. Example: isGood true and good "2" give the
 * liked label, a space, then 2.
 */
private fun TextView.showLike(item: CommunityPingLunBean.Data) {
    text = (if (item.isGood) "已赞 " else "赞 ") + item.good
}

class CommunityListBinding(root: View) : BaseBinding(root) {
    val toolbar: View = find(R.id.toolbar)
    val et: EditText = find(R.id.et)
    val btnSearch: View = find(R.id.btnSearch)
    val srf: SwipeRefreshLayout = find(R.id.srf)
    val rv: RecyclerView = find(R.id.rv)
}

class ItemCommunitylistBinding(root: View) : BaseBinding(root) {
    val icon: ImageView = find(R.id.icon)
    val tvName: TextView = find(R.id.tvName)
    val ivGuanzhu: TextView = find(R.id.ivGuanzhu)
    var item: CommunityListBean.Data? = null
        set(value) {
            // A null assignment returns before storing, so the previous item and its views stay as
            // they were. Any other value is stored and drawn at once. The same rule holds for the
            // other data setters except ItemCircleImageBinding.
            field = value ?: return
            // loadImg clears the icon at once and fills it later from a background thread.
            icon.loadImg(value.icon)
            tvName.text = value.name
            ivGuanzhu.showFollow(value.isGuanzhu)
        }
}

class ActCommuinityBinding(root: View) : BaseBinding(root) {
    val appbar: AppBarLayout = find(R.id.appbar)
    val toolbar: View = find(R.id.toolbar)
    val close: ImageView = find(R.id.close)
    val titleName: TextView = find(R.id.titleName)
    val ivShare: View = find(R.id.ivShare)
    val icon: ImageView = find(R.id.icon)
    val tvName: TextView = find(R.id.tvName)
    val ivGuanzhu: TextView = find(R.id.ivGuanzhu)
    val revTop: RecyclerView = find(R.id.revTop)
    val tabLayout: TabLayout = find(R.id.tabLayout)
    val viewpager: ViewPager2 = find(R.id.viewpager)
    var data: CommunityBean.Data? = null
        set(value) {
            field = value ?: return
            icon.loadImg(value.icon)
            tvName.text = value.name
            // The community name fills both the header and the toolbar title.
            titleName.text = value.name
            ivGuanzhu.showFollow(value.isGuanzhu)
        }
}

class ItemCommunityNewsBinding(root: View) : BaseBinding(root) {
    val type: TextView = find(R.id.type)
    val title: TextView = find(R.id.title)
    var item: CommunityBean.Data.New? = null
        set(value) {
            field = value ?: return
            type.text = value.type
            title.text = value.title
        }
}

class FloatViewBinding(root: View) : BaseBinding(root) {
    val ivPinglun: View = find(R.id.ivPinglun)
    val ivNews: View = find(R.id.ivNews)

    companion object {
        // The view is inflated with no parent, so the root has no layout params until it is added
        // to a container.
        fun inflate(inflater: LayoutInflater) = FloatViewBinding(inflater.inflate(R.layout.float_view, null))
    }
}

class CommunityNewsBinding(root: View) : BaseBinding(root) {
    val tabLayout: TabLayout = find(R.id.tabLayout)
    val viewpager: ViewPager2 = find(R.id.viewpager)
}

class ItemCommunityPinglunBinding(root: View) : BaseBinding(root) {
    val title: View = find(R.id.title)
    val tvName: TextView = find(R.id.tvName)
    val content: TextView = find(R.id.content)
    val tvZan: TextView = find(R.id.tvZan)
    val rev: RecyclerView = find(R.id.rev)
    var item: CommunityPingLunBean.Data? = null
        set(value) {
            field = value ?: return
            tvName.text = value.petName
            content.text = value.content
            tvZan.showLike(value)
        }
}

class ItemCommunityPinglunchildBinding(root: View) : BaseBinding(root) {
    val content: TextView = find(R.id.content)
    val childZan: TextView = find(R.id.childZan)
    var item: CommunityPingLunBean.Data? = null
        set(value) {
            field = value ?: return
            // A reply row puts the writer's name and the text on one line, joined by a full-width
            // colon.
            content.text = "${value.petName}：${value.content}"
            childZan.showLike(value)
        }
}

class ItemFragCommunityBinding(root: View) : BaseBinding(root) {
    val tvTag: TextView = find(R.id.tvTag)
    val tvTag1: TextView = find(R.id.tvTag1)
    val tvTag2: View = find(R.id.tvTag2)
    val tvContent: TextView = find(R.id.tvContent)
    val delect: View = find(R.id.delect)
    val frame: View = find(R.id.frame)
    val video: JzvdStd = find(R.id.video)
    val rev: RecyclerView = find(R.id.rev)
    var item: FragCommunityBean.Data? = null
        set(value) {
            // The setter fills only the tag, the text and the delete button; the other views are
            // left as they are.
            field = value ?: return
            tvTag.text = value.biaoqian
            tvContent.text = value.content
            // Only the user's own posts show the delete button; for other posts it is GONE.
            delect.visible = value.isMine
        }
}

class ItemCircleImageBinding(root: View) : BaseBinding(root) {
    val img: ImageView = find(R.id.img)
    var item: String? = null
        set(value) {
            // Unlike the other setters, a null value is stored and passed on, and loadImg then
            // leaves the image empty.
            field = value
            img.loadImg(value)
        }
}

/**
 * Has no data property; its image and delete button are set by whoever binds the row.
 */
class ItemImgsBinding(root: View) : BaseBinding(root) {
    val img: ImageView = find(R.id.img)
    val delect: View = find(R.id.delect)
}
