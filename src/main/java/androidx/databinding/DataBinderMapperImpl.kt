/*
 * Maps layout resource ids to the hand-written binding constructors, so binding lookups by id or
 * by root tag return those classes. A lookup by id invokes the matching constructor on the already
 * inflated view. A lookup by tag turns the tag back into a layout name and reads that R.layout
 * field by reflection.
 */
package androidx.databinding

import android.view.View
import com.tellerel.core.R
import com.tellerel.core.databinding.*

/** Hands DataBindingUtil the app's hand-written bindings, by layout id or by a root's "layout/name_0" tag. */
class DataBinderMapperImpl : DataBinderMapper() {
    // Each entry builds its binding from an inflated root. A layout id with no entry gives a null
    // binding.
    private val bindings = mapOf<Int, (View) -> ViewDataBinding>(
        R.layout.act_commonitylist to ::CommunityListBinding,
        R.layout.item_communitylist to ::ItemCommunitylistBinding,
        R.layout.act_commuinity to ::ActCommuinityBinding,
        R.layout.item_community_news to ::ItemCommunityNewsBinding,
        R.layout.float_view to ::FloatViewBinding,
        R.layout.act_communitynews to ::CommunityNewsBinding,
        R.layout.item_community_pinglun to ::ItemCommunityPinglunBinding,
        R.layout.item_community_pinglunchild to ::ItemCommunityPinglunchildBinding,
        R.layout.item_frag_community to ::ItemFragCommunityBinding,
        R.layout.item_circle_image to ::ItemCircleImageBinding,
        R.layout.item_imgs to ::ItemImgsBinding,
    )

    override fun getDataBinder(bindingComponent: DataBindingComponent?, view: View, layoutId: Int) = bindings[layoutId]?.invoke(view)

    // Layouts with several root views get no binding.
    override fun getDataBinder(bindingComponent: DataBindingComponent?, views: Array<out View>, layoutId: Int): ViewDataBinding? = null

    // Example: tag "layout/float_view_0" becomes "float_view", whose static R.layout field is
    // read. A null tag, or a name with no such field, throws inside runCatching and yields 0.
    override fun getLayoutId(tag: String?) =
        runCatching { R.layout::class.java.getField(tag!!.removePrefix("layout/").removeSuffix("_0")).getInt(null) }.getOrDefault(0)

    override fun convertBrIdToString(localId: Int): String? = null
}
