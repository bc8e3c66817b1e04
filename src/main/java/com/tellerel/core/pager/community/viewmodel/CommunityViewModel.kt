/*
 * Wraps the community server API. Each call builds a path under the configured host, fetches it on
 * a new thread, parses it with Gson, and runs the callback with the parsed object as receiver, so
 * callers read p, maxP and data directly. Calls that change data go through status, which passes
 * on the integer status field of the reply.
 */
package com.tellerel.core.pager.community.viewmodel

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.gushenge.core.beans.*
import com.gushenge.core.config.ServerConfig
import java.net.URL
import java.net.URLEncoder
import kotlin.concurrent.thread

/** Requests run off the main thread and answer on it; a failed one shows a message and calls nothing back. */
class CommunityViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Bound to the main looper, so callbacks and the failure toast run on the UI thread.
     */
    private val main = Handler(Looper.getMainLooper())

    private fun <T> request(path: String, type: Class<T>, back: T.() -> Unit) = thread {
        // Any exception from connecting, reading or parsing becomes a failure result instead of
        // ending the thread.
        val result = runCatching { Gson().fromJson(URL(ServerConfig.host + path).readText(), type) }
        // The callback runs only here, after the post, never on the request thread.
        main.post {
            result.onSuccess(back).onFailure { Toast.makeText(getApplication(), "网络异常", Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * Example: the reply {"status":1} passes 1 to back.
     */
    private fun status(path: String, back: (Int) -> Unit) = request(path, JsonObject::class.java) { back(get("status").asInt) }

    /**
     * Only free text, meaning keywords and reply content, is form-encoded with UTF-8, so spaces
     * and non-ASCII characters survive in the query.
     */
    private fun String.encode() = URLEncoder.encode(this, "UTF-8")

    /**
     * Passes only the inner data object to back, as its receiver.
     */
    fun fetch(id: String, back: CommunityBean.Data.() -> Unit) = request("community?id=$id", CommunityBean::class.java) { data.back() }

    fun refresh(id: String, back: () -> Unit) = toggleFollow(id, back)

    /**
     * The status value is ignored; back runs on any reply that parses.
     */
    fun toggleFollow(id: String, back: () -> Unit) = status("follow?id=$id") { back() }

    /**
     * Listing is a search with an empty keyword, which encodes to an empty query value.
     */
    fun loadList(page: Int, sortType: Int, back: CommunityListBean.() -> Unit) = searchList(page, sortType, "", back)

    fun searchList(page: Int, sortType: Int, keyword: String, back: CommunityListBean.() -> Unit) =
        request("communities?p=$page&sort=$sortType&keyword=${keyword.encode()}", CommunityListBean::class.java, back)

    fun likeComment(type: Int, id: String, uid: String, back: (Int) -> Unit) = status("like?type=$type&id=$id&uid=$uid", back)

    fun reply(type: String, content: String, pid: String, uid: String, back: (Int) -> Unit) =
        status("reply?type=$type&content=${content.encode()}&pid=$pid&uid=$uid", back)

    /** A category's posts, or with a blank community id the user's own. */
    fun posts(id: String, fenlei: String, page: Int, back: FragCommunityBean.() -> Unit) =
        request("posts?id=$id&fenlei=$fenlei&p=$page", FragCommunityBean::class.java, back)

    fun deletePost(id: String, back: (Int) -> Unit) = status("delete?id=$id", back)

    fun comments(id: String, page: Int, back: CommunityPingLunBean.() -> Unit) =
        request("comments?id=$id&p=$page", CommunityPingLunBean::class.java, back)

    fun messages(page: Int, back: CommunityPingLunBean.() -> Unit) = request("messages?p=$page", CommunityPingLunBean::class.java, back)
}
