package com.gushenge.core.beans

/** A community's page: its header, news and post categories. */
class CommunityBean(val data: Data) {
    class Data(var name: String?, val icon: String, val isGuanzhu: Boolean, val news: ArrayList<New>, val fenlei: ArrayList<Fenlei>) {
        class New(val id: String, val title: String, val type: String)
        class Fenlei(val id: String, val name: String)
    }
}
