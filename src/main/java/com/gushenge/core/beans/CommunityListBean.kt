package com.gushenge.core.beans

/** One page of communities. */
class CommunityListBean(val data: ArrayList<Data>, val p: Int, val maxP: Int) {
    class Data(val id: String, val name: String, val icon: String, var isGuanzhu: Boolean)
}
