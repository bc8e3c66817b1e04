/*
 * Builds a vertical layout in code, with a title line above a WebView, and loads the page named by
 * the url extra.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.webkit.WebView
import android.widget.*
import com.gushenge.core.config.AppConfig

/** The title extra above a web page of the url extra. */
class BrowserActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val web = WebView(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = intent.getStringExtra(AppConfig.titleKey) })
            addView(web)
        })
        // The url extra is required; without it the !! throws during onCreate.
        web.loadUrl(intent.getStringExtra(AppConfig.urlKey)!!)
    }
}
