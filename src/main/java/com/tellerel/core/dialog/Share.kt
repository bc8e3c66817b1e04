package com.tellerel.core.dialog

import android.app.Activity
import android.content.Intent
import com.gushenge.core.config.ServerConfig

/** The system share sheet with the app's share link. */
fun share(activity: Activity) {
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, ServerConfig.shareUrl)
    activity.startActivity(Intent.createChooser(send, "分享"))
}
