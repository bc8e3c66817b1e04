package com.tellerel.core

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.gushenge.core.config.ServerConfig
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.time.Duration

/** Runs the main looper until [done], while the requests answer. */
fun waitFor(done: () -> Boolean) {
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

fun RecyclerView.row(position: Int, id: Int = 0) = findViewHolderForAdapterPosition(position)!!.itemView.let { if (id == 0) it else it.findViewById<android.view.View>(id) }

fun api(path: String) = URL(ServerConfig.host + path).readText()
