package com.tellerel.core.dialog

import android.app.*
import android.content.Intent
import android.widget.EditText
import com.gushenge.core.config.ServerConfig

/** The system share sheet with the app's share link. */
fun share(activity: Activity) {
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, ServerConfig.shareUrl)
    activity.startActivity(Intent.createChooser(send, "分享"))
}

object ReplyDialogUtils {
    /** A text field showing [hint] and a send button; a blank text is not sent. */
    fun show(activity: Activity, hint: String, send: (String) -> Unit) {
        val et = EditText(activity).apply { this.hint = hint }
        AlertDialog.Builder(activity).setView(et).setPositiveButton("发送") { _, _ ->
            et.text.toString().takeIf { it.isNotBlank() }?.let(send)
        }.show()
    }
}
