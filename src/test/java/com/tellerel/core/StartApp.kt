/*
 * Reseeds and starts the in-memory API server, then builds the community list activity under
 * Robolectric's native graphics and captures it once the icon view holds a drawable.
 */
package com.tellerel.core

import android.graphics.*
import android.view.*
import android.widget.*
import api.ApiServer
import com.tellerel.core.pager.community.CommunityListActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Starts the app in its host against the API stand-in; prints the screen's texts and writes target/screen.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    /**
     * Walks the tree depth first; isShown also checks ancestors, so text under a hidden parent is
     * dropped.
     */
    private fun texts(v: View): List<CharSequence> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.takeIf { it.isShown }?.text)

    @Test
    fun start() {
        ApiServer.start()
        val screen = Robolectric.setupActivity(CommunityListActivity::class.java).window.decorView
        waitFor { screen.findViewById<ImageView>(R.id.icon)?.drawable != null }
        println(texts(screen).joinToString("\n"))
        // createBitmap throws when the decor view has zero width or height.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The path is relative, so the target folder must exist under the working directory or
        // opening the stream throws.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
