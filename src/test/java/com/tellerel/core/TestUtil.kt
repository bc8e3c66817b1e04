package com.tellerel.core

import android.os.Looper
import android.view.View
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

/** The view [id] of row [position]. */
fun RecyclerView.row(position: Int, id: Int): View = findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)

/** What the API answers now. */
fun api(path: String) = URL(ServerConfig.host + path).readText()
