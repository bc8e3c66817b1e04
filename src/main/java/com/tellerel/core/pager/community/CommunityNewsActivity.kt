/*
 * Hosts two pages in a ViewPager2 linked to a TabLayout, pairing each tab label in titles with the
 * fragment at the same index in fragments. start launches it from any Context, and onCreate binds
 * the layout and then wires the tabs.
 */
package com.tellerel.core.pager.community

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.tellerel.core.R
import com.tellerel.core.activities.BaseActivity
import com.tellerel.core.databinding.CommunityNewsBinding
import com.tellerel.core.fragments.BaseFragment

class CommunityNewsActivity : BaseActivity() {
    private lateinit var binding: CommunityNewsBinding

    private val titles = arrayListOf("互动消息", "我的帖子")
    /**
     * Created once per activity instance and returned by createFragment, so each position always
     * gets the same fragment object.
     */
    private val fragments = arrayListOf<BaseFragment>(
        CommunityMessageFragment(),
        CommunityPostListFragment2()
    )
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, CommunityNewsActivity::class.java))
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.act_communitynews)
        initTabs()
    }

    private fun initTabs()= with(binding){
        val tabLayoutMediator = TabLayoutMediator(tabLayout,viewpager,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.text = titles[position]
            })
        viewpager.adapter = object : FragmentStateAdapter(this@CommunityNewsActivity) {
            override fun getItemCount(): Int {
                // Fixed at 2 to match both titles and fragments, so adding a tab means changing
                // all three.
                return 2
            }

            override fun createFragment(position: Int): BaseFragment {
                return fragments[position]
            }
        }
        // Attach runs after the adapter is set, because TabLayoutMediator needs the ViewPager2 to
        // have an adapter when it attaches.
        tabLayoutMediator.attach()
    }
}
