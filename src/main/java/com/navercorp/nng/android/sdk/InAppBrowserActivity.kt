/*
 * JavaScript is enabled, and a plain WebViewClient keeps clicked links loading inside this WebView
 * instead of another app. Without the extra, the view stays empty.
 */
package com.navercorp.nng.android.sdk

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows the page of the "URL" extra in a WebView of its own (openInAppBrowser).
 */
class InAppBrowserActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        intent.getStringExtra("URL")?.let { webView.loadUrl(it) }
    }
}
