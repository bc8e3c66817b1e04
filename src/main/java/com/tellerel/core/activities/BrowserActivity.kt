package com.tellerel.core.activities

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import com.gushenge.core.config.AppConfig

/** Shows the title extra above a web view of the url extra. */
class BrowserActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val web = WebView(this).apply { webViewClient = WebViewClient() }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply {
                text = intent.getStringExtra(AppConfig.titleKey)
                textSize = 18f
                setPadding(24, 24, 24, 24)
            })
            addView(web, -1, -1)
        })
        web.loadUrl(intent.getStringExtra(AppConfig.urlKey)!!)
    }
}
