package com.gushenge.core.beans

/** One page of posts. */
class FragCommunityBean(val data: ArrayList<Data>, val p: Int, val maxP: Int) {
    class Data(val id: String, val content: String?, val biaoqian: String?, val isBest: String, val isJiajing: String, val video: String?, val image: ArrayList<String>?, val isMine: Boolean)
}
