package com.pelrenor.util

import android.content.Context
import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import com.pelrenor.activity.WebViewActivity

/**
 * A link in a text that opens url in WebViewActivity under title.
 */
class CustomUrlSpanUser(private val context: Context, private val title: String, private val url: String) : ClickableSpan() {

    override fun onClick(widget: View) {
        val intent = Intent()
        intent.setClass(context, WebViewActivity::class.java)
        intent.putExtra("WEB_URL", url)
        intent.putExtra("TITLE", title)
        context.startActivity(intent)
    }
}
