/*
 * Sends WebView navigation through an ordered list of UrlHandler plugins and forwards page
 * lifecycle and error events to an optional WebViewCallback. The constructor registers an
 * ExternalSchemePlugin, and each added plugin goes to the front, so later additions are tried
 * first and the external-scheme plugin is tried last. The String overload of
 * shouldOverrideUrlLoading tells the listener a page is starting, then asks the plugins, and
 * returns true only when one of them handles the URL.
 */
package app.feed

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.permission.DeviceUtility
import app.upload2.ExternalSchemePlugin
import app.upload2.ParentActivityProvider
import app.upload2.UrlHandler
import java.util.Vector

class PluginWebViewClient(parent: ParentActivityProvider) : WebViewClient() {
    var listener: WebViewCallback? = null
    val plugins: Vector<UrlHandler> = Vector<UrlHandler>()

    init {
        plugins.add(ExternalSchemePlugin(parent))
    }

    fun addPlugin(plugin: UrlHandler) {
        // Index 0 puts the new plugin ahead of every plugin already in the list.
        plugins.add(0, plugin)
    }

    fun handleUrlWithPlugins(view: WebView?,
                             url: StringBuffer): Boolean {
        val path: String = url.toString()
        // The first plugin that accepts the path and handles it stops the search
        if (!plugins.isEmpty()) {
            for (plugin in plugins) {
                // A plugin that accepts the path but declines the URL lets the search go on to the
                // next plugin.
                if (plugin.shouldHandlePath(path)) {
                    if (plugin.shouldHandleUrl(view, path)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun doUpdateVisitedHistory(view: WebView,
                                        baseUrl: String,
                                        isReload: Boolean) {
        super.doUpdateVisitedHistory(view, baseUrl, isReload)
    }

    override fun onPageFinished(view: WebView,
                                baseUrl: String) {
        if (listener != null) {
            listener!!.onPageFinished(view, baseUrl)
        }
        super.onPageFinished(view, baseUrl)
    }

    override fun onPageStarted(view: WebView?,
                               baseUrl: String?,
                               favicon: Bitmap?) {
        if (listener != null) {
            listener!!.onPageStarted(view!!, baseUrl)
        }
        super.onPageStarted(view, baseUrl, favicon)
    }

    override fun onReceivedError(view: WebView?,
                                 request: WebResourceRequest?,
                                 error: WebResourceError?) {
        if (listener != null) {
            // Real error codes are sent only when DeviceUtility.isEnabled(); otherwise, or when
            // error is null, ERROR_UNKNOWN is sent.
            val code = if (DeviceUtility.isEnabled()) {
                error?.errorCode ?: WebViewClient.ERROR_UNKNOWN
            } else {
                WebViewClient.ERROR_UNKNOWN
            }
            // false marks a load error, as opposed to onReceivedHttpError, which passes true.
            listener!!.onLoadStateChanged(view!!, code, false)
        }
        super.onReceivedError(view, request, error)
    }

    override fun onReceivedHttpError(view: WebView?,
                                     request: WebResourceRequest?,
                                     errorResponse: WebResourceResponse?) {
        if (listener != null) {
            // Passes the HTTP status code, e.g. 404, with true to mark it as an HTTP error.
            listener!!.onLoadStateChanged(view!!, errorResponse?.statusCode!!, true)
        }
        super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun shouldOverrideUrlLoading(view: WebView,
                                          request: WebResourceRequest): Boolean {
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView,
                                          baseUrl: String): Boolean {
        if (listener != null) {
            // The listener hears of a page start even when a plugin then takes the URL and no page
            // loads.
            listener!!.onPageStarted(view, baseUrl)
        }
        return handleUrlWithPlugins(view, StringBuffer(baseUrl))
    }
}
