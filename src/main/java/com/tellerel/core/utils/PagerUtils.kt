package com.tellerel.core.utils

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.gushenge.core.beans.CommunityBean
import com.tellerel.core.pager.community.CommunityPostListFragment2

/** One page of posts per category of the community. */
fun setupPager(viewpager: ViewPager2, activity: FragmentActivity, communityId: String, fenlei: ArrayList<CommunityBean.Data.Fenlei>, name: String) {
    viewpager.adapter = object : FragmentStateAdapter(activity) {
        override fun getItemCount() = fenlei.size

        override fun createFragment(position: Int) = CommunityPostListFragment2().apply {
            arguments = Bundle().apply {
                putString("id", communityId)
                putString("fenlei", fenlei[position].id)
            }
        }
    }
}
