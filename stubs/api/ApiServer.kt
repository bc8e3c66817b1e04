// Stand-in for the app's API server: one local user, kept in memory, seeded at each start.
package api

import com.google.gson.Gson
import com.gushenge.core.beans.*
import com.gushenge.core.config.ServerConfig
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.*
import javax.imageio.ImageIO

object ApiServer {
    private const val ME = "1"
    private val host = ServerConfig.host
    private val genres = listOf("仙侠", "三国", "武侠", "西游", "三消")
    private val types = listOf("公告", "活动", "攻略", "资讯")
    private val fenlei = listOf("综合", "攻略", "交流")
    private var server: HttpServer? = null
    private val communities = ArrayList<CommunityListBean.Data>()
    private val posts = ArrayList<Triple<String, String, FragCommunityBean.Data>>()
    private val comments = ArrayList<Pair<String, CommunityPingLunBean.Data>>()
    private var nextId = 0

    private fun img(i: Int) = host + "img?c=" + "%06X".format(i * 0x3B5F29 and 0xFFFFFF)

    private fun news(c: CommunityListBean.Data, k: Int) = CommunityBean.Data.New("${c.id}-$k", "${c.name}${types[k]}$k", types[k])

    private fun comment(uid: String, content: String, good: Int, list: ArrayList<CommunityPingLunBean.Data> = ArrayList()) =
        CommunityPingLunBean.Data("c${++nextId}", uid, "玩家$uid", content, "$good", false, list)

    /** Seeds the data again and, on the first call, starts serving on ServerConfig's port. */
    fun start() {
        communities.clear(); posts.clear(); comments.clear()
        for (i in 1..25) {
            val cid = "$i"
            communities += CommunityListBean.Data(cid, genres[i % 5] + "社区$i", img(i), i % 3 == 0)
            // Per category: pinned, essence with 1 image, 2 images, 4 images, video with and without cover, the user's, 3 images
            for (f in 1..2 + i % 2) for (k in 0..7) posts += Triple(cid, "f$f", FragCommunityBean.Data("p${++nextId}",
                if (k == 7) null else "帖子$nextId 的内容", if (k % 2 == 0) fenlei[f - 1] else null, "${if (k == 0) 1 else 0}",
                "${if (k < 2) 1 else 0}", if (k in 4..5) host + "video$nextId.mp4" else null,
                (1..listOf(0, 1, 2, 4, 1, 0, 0, 3)[k]).mapTo(ArrayList()) { img(nextId + it) }, k == 6))
            for (k in 1..12) comments += cid to comment(if (k % 4 == 1) ME else "${k + 1}", "评论$k", k,
                (1..k % 3).mapTo(ArrayList()) { comment("${it + 20}", "回复$it", it) })
        }
        if (server == null) server = HttpServer.create(InetSocketAddress(URI(host).port), 0).apply {
            createContext("/") { ex -> try { answer(ex) } finally { ex.close() } }
            start()
        }
    }

    private fun <T, R> page(list: List<T>, p: Int, size: Int, make: (ArrayList<T>, Int, Int) -> R) =
        make(ArrayList(list.drop((p - 1) * size).take(size)), p, maxOf(1, (list.size + size - 1) / size))

    private fun answer(ex: HttpExchange) {
        val q = (ex.requestURI.rawQuery ?: "").split("&").associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val p = q["p"]?.toInt() ?: 1
        val tops = comments.map { it.second }
        val ok = mapOf("status" to 1)
        val body: Any = when (ex.requestURI.path) {
            "/communities" -> page(communities.filter { q["keyword"].orEmpty() in it.name }, p, 10, ::CommunityListBean)
            "/community" -> communities.first { it.id == q["id"] }.let { c ->
                CommunityBean(CommunityBean.Data(c.name, c.icon, c.isGuanzhu, (0..3).mapTo(ArrayList()) { news(c, it) },
                    (1..2 + c.id.toInt() % 2).mapTo(ArrayList()) { CommunityBean.Data.Fenlei("f$it", fenlei[it - 1]) }))
            }
            "/follow" -> communities.first { it.id == q["id"] }.let { it.isGuanzhu = !it.isGuanzhu; ok }
            "/posts" -> page(posts.filter { if (q["id"].isNullOrEmpty()) it.third.isMine else it.first == q["id"] && it.second == q["fenlei"] }
                .map { it.third }, p, 5, ::FragCommunityBean)
            "/delete" -> mapOf("status" to if (posts.removeIf { it.third.id == q["id"] && it.third.isMine }) 1 else 0)
            "/comments" -> page(comments.filter { it.first == q["id"] }.map { it.second }, p, 10, ::CommunityPingLunBean)
            "/messages" -> page(tops.filter { it.uid == ME }.flatMap { c -> c.list.filter { it.uid != ME } }, p, 10, ::CommunityPingLunBean)
            "/like" -> (tops + tops.flatMap { it.list }).first { it.id == q["id"] }.let {
                it.good = "${it.good.toInt() + if (it.isGood) -1 else 1}"
                it.isGood = !it.isGood
                ok
            }
            "/reply" -> tops.first { c -> c.id == q["pid"] || c.list.any { it.id == q["pid"] } }
                .let { it.list += comment(ME, q["content"]!!, 0); ok }
            "/news" -> q["id"]!!.split("-").let { (cid, k) ->
                val title = news(communities.first { it.id == cid }, k.toInt()).title
                return send(ex, "text/html", "<title>$title</title><h1>$title</h1>".toByteArray())
            }
            "/img" -> BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB).let { image ->
                image.createGraphics().apply { color = java.awt.Color(q["c"]!!.toInt(16)); fillRect(0, 0, 64, 64) }
                return send(ex, "image/png", ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray())
            }
            else -> return ex.sendResponseHeaders(404, -1)
        }
        send(ex, "application/json", Gson().toJson(body).toByteArray())
    }

    private fun send(ex: HttpExchange, type: String, bytes: ByteArray) {
        ex.responseHeaders["Content-Type"] = "$type; charset=utf-8"
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }
}
