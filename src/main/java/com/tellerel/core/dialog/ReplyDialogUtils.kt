package com.tellerel.core.dialog

import android.app.Activity
import android.app.AlertDialog
import android.widget.EditText

object ReplyDialogUtils {
    /** A text field showing [hint] and a send button; a blank text is not sent. */
    fun show(activity: Activity, hint: String, send: (String) -> Unit) {
        val et = EditText(activity).apply { this.hint = hint }
        AlertDialog.Builder(activity).setView(et).setPositiveButton("发送") { _, _ ->
            et.text.toString().takeIf { it.isNotBlank() }?.let(send)
        }.show()
    }
}
