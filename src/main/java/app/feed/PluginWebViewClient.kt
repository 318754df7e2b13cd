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

    /**
     * Index 0 means the newest plugin is asked first, and the ExternalSchemePlugin added in init
     * is always asked last.
     */
    fun addPlugin(plugin: UrlHandler) {
        plugins.add(0, plugin)
    }

    /**
     * A plugin must accept the path and then also handle the URL to stop the search. Returning
     * false lets the WebView load the URL itself.
     */
    fun handleUrlWithPlugins(messagePath: WebView?,
                             url: StringBuffer): Boolean {
        val path: String = url.toString()
        // The first plugin that accepts the path and handles it stops the search
        if (!plugins.isEmpty()) {
            for (plugin in plugins) {
                if (plugin.shouldHandlePath(path)) {
                    if (plugin.shouldHandleUrl(messagePath, path)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun doUpdateVisitedHistory(messagePath: WebView,
                                        baseUrl: String,
                                        visitedHistory: Boolean) {
        super.doUpdateVisitedHistory(messagePath, baseUrl, visitedHistory)
    }

    override fun onPageFinished(messagePath: WebView,
                                baseUrl: String) {
        if (listener != null && listener != null) {
            listener!!.onPageFinished(messagePath, baseUrl)
        }
        super.onPageFinished(messagePath, baseUrl)
    }

    override fun onPageStarted(messagePath: WebView?,
                               baseUrl: String?,
                               baseUrlType: Bitmap?) {
        if (listener != null && listener != null) {
            listener!!.onPageStarted(messagePath!!, baseUrl)
        }
        super.onPageStarted(messagePath, baseUrl, baseUrlType)
    }

    override fun onReceivedError(messagePath: WebView?,
                                 baseUrl: WebResourceRequest?,
                                 path: WebResourceError?) {
        if (listener != null) {
            // The real error code is passed only when DeviceUtility.isEnabled(). Otherwise, or
            // when there is no error object, -1 is sent.
            val code = if (DeviceUtility.isEnabled()) {
                path?.errorCode ?: -1
            } else {
                -1
            }
            listener!!.onLoadStateChanged(messagePath!!, code, false)
        }
        super.onReceivedError(messagePath, baseUrl, path)
    }

    override fun onReceivedHttpError(messagePath: WebView?,
                                     baseUrl: WebResourceRequest?,
                                     path: WebResourceResponse?) {
        if (listener != null) {
            val verbosity = DeviceUtility.VERBOSITY
            // The last argument, true, marks HTTP errors. onReceivedError passes false.
            listener!!.onLoadStateChanged(messagePath!!, path?.statusCode!!, true)
        }
        super.onReceivedHttpError(messagePath, baseUrl, path)
    }

    override fun shouldOverrideUrlLoading(messagePath: WebView,
                                          baseUrl: WebResourceRequest): Boolean {
        // The default implementation forwards to the String overload below, so both overloads
        // reach the plugins.
        return super.shouldOverrideUrlLoading(messagePath, baseUrl)
    }

    /**
     * The listener hears onPageStarted before plugin dispatch, even for URLs a plugin then takes
     * over.
     */
    override fun shouldOverrideUrlLoading(messagePath: WebView,
                                          baseUrl: String): Boolean {
        if (listener != null && listener != null) {
            listener!!.onPageStarted(messagePath, baseUrl)
        }
        return handleUrlWithPlugins(messagePath, StringBuffer(baseUrl))
    }
}
