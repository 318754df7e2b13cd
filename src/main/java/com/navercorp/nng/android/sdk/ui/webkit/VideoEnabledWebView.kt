package com.navercorp.nng.android.sdk.ui.webkit

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.feed.ChromeClientImpl
import app.feed.VideoEndBridge

/**
 * A [android.webkit.WebView] that supports HTML5 video.
 */
class VideoEnabledWebView : WebView {
    /**
     * Replaced only when the client is a ChromeClientImpl; setting any other client, or null,
     * leaves the previous value here.
     */
    internal var videoChromeClient: ChromeClientImpl? = null

    /**
     * Empty by default, so the one-argument loadUrl sends no extra headers until setHeader
     * supplies a non-empty map.
     */
    private var headers: Map<String, String> = mutableMapOf()
    /**
     * Makes sure VideoEndBridge is registered once per view, by whichever load method runs first.
     */
    private var jsInterfaceAdded: Boolean = false

    /**
     * See [WebView.WebView] for more information about this constructor.
     */
    constructor(context: Context) : super(context)

    /**
     * See [WebView.WebView] for more information about this constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * See [WebView.WebView] for more information about this constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Enables JavaScript and keeps a reference to a [ChromeClientImpl] client.
     */
    override fun setWebChromeClient(client: WebChromeClient?) {
        // JavaScript is switched on whenever a chrome client is set, even a null one.
        this.settings.javaScriptEnabled = true
        if (client is ChromeClientImpl) videoChromeClient = client
        super.setWebChromeClient(client)
    }

    override fun setWebViewClient(client: WebViewClient) {
        super.setWebViewClient(client)
    }

    // Counts back-history entries, skipping pages whose URL ends with "sdkDetail"
    override fun canGoBack(): Boolean {
        val currentWebBackForwardList = this.copyBackForwardList()
        var historySize = currentWebBackForwardList.size
        val currentIndex = currentWebBackForwardList.currentIndex
        // Only entries up to and including the current one count; forward entries are ignored.
        // Example: size 5, currentIndex 2 gives 3 entries to check.
        if (currentIndex + 1 < historySize) {
            historySize = currentIndex + 1
        }
        val historyUrl: MutableList<String> = mutableListOf<String>()
        for (i in 0..<historySize) {
            val item = currentWebBackForwardList.getItemAtIndex(i)
            if (item != null && !item.url.endsWith("sdkDetail")) {
                historyUrl.add(item.url)
            }
        }
        // Needs at least two entries that don't end with "sdkDetail", so one remains to return to.
        return if (historyUrl.size <= 1) false else true
    }

    // Steps back past entries whose URL ends with "sdkDetail"
    override fun goBack() {
        val currentWebBackForwardList = this.copyBackForwardList()
        // Counts from the entry before the current one. Example: currentIndex 3 starts at index 2;
        // if index 2 ends with "sdkDetail" and index 1 doesn't, cnt becomes 2 and the view moves
        // back 2.
        val realIndex = currentWebBackForwardList.currentIndex - 1
        // A current index of 0 or 1 starts at index 0. Null items also add a step.
        var stepsBack = if (realIndex <= 0) 0 else realIndex
        var cnt = 1
        while (stepsBack >= 0) {
            val item = currentWebBackForwardList.getItemAtIndex(stepsBack--)
            if (item != null) {
                val url = item.url
                if (!url.endsWith("sdkDetail")) {
                    break
                }
            }
            cnt++
        }
        goBackOrForward(-cnt)
    }

    /**
     * See [WebView.loadData] for more information about this method.
     *
     * @param data     A String of data in the given encoding
     * @param mimeType The MIME type, e.g. text/html
     * @param encoding The encoding, e.g. UTF-8
     */
    override fun loadData(data: String, mimeType: String?, encoding: String?) {
        // Must come before the super call, because WebView exposes an injected object only to
        // pages loaded after addJavascriptInterface.
        if (!jsInterfaceAdded) {
            addJavascriptInterface(
                VideoEndBridge(this),
                VIDEO_ENABLED_WEB_VIEW_JS_INTERFACE_NAME
            )
            jsInterfaceAdded = true
        }
        super.loadData(data, mimeType, encoding)
    }

    /**
     * See [WebView.loadDataWithBaseURL] for more information about this method.
     *
     * @param baseUrl     The URL to use as the page's base URL. If null defaults to 'about:blank'.
     * @param data        A String of data in the given encoding
     * @param mimeType    The MIME type, e.g. text/html
     * @param encoding    The encoding, e.g. UTF-8
     * @param historyUrl  The URL to use as the history entry. If null defaults to 'about:blank'. If non-null, this must be a valid URL
     */
    override fun loadDataWithBaseURL(
        baseUrl: String?,
        data: String,
        mimeType: String?,
        encoding: String?,
        historyUrl: String?
    ) {
        if (!jsInterfaceAdded) {
            addJavascriptInterface(
                VideoEndBridge(this),
                VIDEO_ENABLED_WEB_VIEW_JS_INTERFACE_NAME
            )
            jsInterfaceAdded = true
        }

        super.loadDataWithBaseURL(
            baseUrl,
            data,
            mimeType,
            encoding,
            historyUrl
        )
    }

    /**
     * See [WebView.loadUrl] for more information about this method.
     *
     * @param url     The URL of the resource to load.
     */
    override fun loadUrl(url: String) {
        if (!jsInterfaceAdded) {
            addJavascriptInterface(
                VideoEndBridge(this),
                VIDEO_ENABLED_WEB_VIEW_JS_INTERFACE_NAME
            )
            jsInterfaceAdded = true
        }

        // Headers from setHeader are sent only when the map is non-empty.
        if (headers.isNotEmpty()) {
            super.loadUrl(url, headers)
        } else super.loadUrl(url)
    }

    /**
     * See [WebView.loadUrl] for more information about this method.
     *
     * @param url                   The URL of the resource to load.
     * @param additionalHttpHeaders The additional headers to be used in the HTTP request for this URL, specified as a map from name to value.
     */
    override fun loadUrl(url: String, additionalHttpHeaders: MutableMap<String, String>) {
        if (!jsInterfaceAdded) {
            addJavascriptInterface(
                VideoEndBridge(this),
                VIDEO_ENABLED_WEB_VIEW_JS_INTERFACE_NAME
            )
            jsInterfaceAdded = true
        }
        // Sends only the map passed in; headers stored by setHeader are not added.
        super.loadUrl(url, additionalHttpHeaders)
    }

    /**
     * set additional Http Header for the WebView
     */
    fun setHeader(additionalHeader: Map<String, String>) {
        // Replaces any earlier map and applies from the next one-argument loadUrl.
        headers = additionalHeader
    }

    companion object {
        /**
         * Name under which page scripts reach VideoEndBridge; scripts must use exactly this name.
         */
        private const val VIDEO_ENABLED_WEB_VIEW_JS_INTERFACE_NAME = "_VideoEnabledWebView"
    }
}
