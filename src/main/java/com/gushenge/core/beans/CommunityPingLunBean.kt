package com.gushenge.core.beans

/** One page of comments, each with its replies in list. */
class CommunityPingLunBean(val data: ArrayList<Data>, val p: Int, val maxP: Int) {
    class Data(val id: String, val uid: String, val petName: String, val content: String, var good: String, var isGood: Boolean, val list: ArrayList<Data>)
}
