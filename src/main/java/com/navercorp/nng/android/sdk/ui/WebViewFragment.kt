/*
 * Hosts a configured WebView in a stack view, routes its navigation through a plugin-based client,
 * and passes load events on to pageFinishedListener. createView builds the web view and then
 * replays any URL that arrived earlier through onPendingData. A lounge board-detail URL is first
 * replaced by an auth URL from the web service, and the original is kept in oauthLandingUrl. When
 * that page finishes, the bearer token and that URL are handed to the page's script. If the load
 * fails with an unknown error, the landing URL moves to fallbackUrl and is loaded on the next
 * finished page. Because the web view is lateinit, createView must run before the URL handling and
 * the attach and detach hooks.
 */
package com.navercorp.nng.android.sdk.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.res.ResourcesCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseStackView
import app.banner.SwipeRefreshBridge
import app.feed.ChromeClientImpl
import app.feed.PluginWebViewClient
import app.feed.WebViewCallback
import app.login.LoginStatus
import app.upload2.ExternalHostUriPlugin
import app.upload2.FileUploader
import app.upload2.GlinkSchemePlugin
import app.upload2.KeyboardAwareListener
import app.upload2.LogoutHostPlugin
import app.upload2.NaverLoginPlugin
import app.upload2.NavergameSchemePlugin
import app.upload2.ParentActivityProvider
import app.upload2.ReportUriPlugin
import com.navercorp.nng.android.sdk.AttachedValue
import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.R
import com.navercorp.nng.android.sdk.api.controller.ArticleServiceViewModel
import com.navercorp.nng.android.sdk.api.service.nng.NNGCommunityWebService
import com.navercorp.nng.android.sdk.getCurrentActivity
import com.navercorp.nng.android.sdk.ui.webkit.VideoEnabledWebView
import logging.LogManager
import network.ServiceFactory
import org.json.JSONObject

class WebViewFragment @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseStackView(context, attrs),
        KeyboardAwareListener,
        ParentActivityProvider,
        WebViewCallback {

    lateinit var root: View
    lateinit var webView: VideoEnabledWebView
    lateinit var swipeLayout: SwipeRefreshLayout

    lateinit var webChromeClient: ChromeClientImpl
    lateinit var webViewClient: PluginWebViewClient
    lateinit var webViewFileUploader: FileUploader

    /**
     * Set to true only at the end of createView, once the web view and its clients exist.
     */
    var isInitialized = false
    /**
     * Epoch milliseconds, stamped at every onPageStarted.
     */
    var loadingTime = 0L

    var firstLoadingUrl: String? = null

    /**
     * Holds the requested board-detail URL while the auth URL loads, and is cleared once it has
     * been handed to the page or moved to fallbackUrl.
     */
    var oauthLandingUrl: String? = null
    var fallbackUrl: String? = null

    private val webViewLogger = LogManager.createLogger("WegView")

    var pageFinishedListener: WebViewCallback? = null

    var apiServiceViewModel = ArticleServiceViewModel.instance

    /**
     * createView reads this name when it registers the bridge, so a change only takes effect if
     * made before createView.
     */
    var JAVASCRIPT_INTERFACE_ANDROID = "NngSdk"


    override fun createView(inflater: LayoutInflater): View {
        root = inflater.inflate(R.layout.nng_frag_webview, this, true)
        swipeLayout = root.findViewById<SwipeRefreshLayout>(R.id.nng_refresh_layout)!!
        webView = root.findViewById<VideoEnabledWebView>(R.id.nng_webview)!!

        webView.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.setSupportMultipleWindows(true)
        // User-Agent가 WebView임을 구분하기 위해 wv라는 식별자가 기본 User-Agent에 공통적으로 포함
        webView.settings.setUserAgentString(webView.settings.userAgentString.replace(" wv", "wv nng-1.3.8"))

        webView.setVerticalScrollbarOverlay(true)
        webView.setHorizontalScrollbarOverlay(true)

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        webView.requestFocus()
        webView.addJavascriptInterface(SwipeRefreshBridge(swipeLayout), JAVASCRIPT_INTERFACE_ANDROID)
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY

        webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        webView.settings.useWideViewPort = true

        webView.settings.setEnableSmoothTransition(true)

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        webView.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.NNG_g_d8, null))

        apiServiceViewModel = ArticleServiceViewModel.instance

        // useCookieManager is declared further down with a default of true, and only a value set
        // before createView affects this setup.
        if (useCookieManager) {
            try {
                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptCookie(true)
                webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                cookieManager.setAcceptThirdPartyCookies(webView, true)
            } catch (e: Exception) {
                //Cookie 생성 실패
            }
        }

        // Each plugin receives this view, and the client reports its load events back through
        // listener, which is set below.
        webViewClient = PluginWebViewClient(this).apply {
            addPlugin(ExternalHostUriPlugin(this@WebViewFragment))
            addPlugin(NaverLoginPlugin(this@WebViewFragment))
            addPlugin(ReportUriPlugin(this@WebViewFragment))

            addPlugin(LogoutHostPlugin(this@WebViewFragment))

            addPlugin(GlinkSchemePlugin(this@WebViewFragment))
            addPlugin(NavergameSchemePlugin(this@WebViewFragment))

        }

        // Throws a NullPointerException if CurrentActivityHolder has no activity at this point.
        webViewFileUploader = FileUploader(CurrentActivityHolder.activity!!)

        webViewClient.listener = this

        webChromeClient = ChromeClientImpl().also {
            it.fragment = this
            it.activity = CurrentActivityHolder.activity
        }


        webView.apply {
            // Inside apply, the bare names would refer to the WebView's own properties, so the
            // qualified this@ is needed to take the view's own clients.
            webViewClient = this@WebViewFragment.webViewClient
            webChromeClient = this@WebViewFragment.webChromeClient
        }

        swipeLayout.setOnRefreshListener {
            webView.reload()
        }

        isInitialized = true
        // Replays a URL that was stored before the view existed. A null firstLoadingUrl is not a
        // String, so in that case nothing is loaded.
        onPendingData(firstLoadingUrl)

        return root
    }

    override fun setupKeyboardDetector(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardDetector(view, savedInstanceState)
    }

    override fun getParentActivity(): Activity = CurrentActivityHolder.activity!!

    override fun getAnchorViewUsingByKeyboardDetector(): View = swipeLayout

    override fun onLoadStateChanged(webView: WebView, errorCode: Int, loaded: Boolean) {
        // An unknown-error failure during the landing flow moves the landing URL into fallbackUrl,
        // so onPageFinished takes its else branch and loads that URL directly.
        if (errorCode == WebViewClient.ERROR_UNKNOWN && loaded.not()) {
            if (!oauthLandingUrl.isNullOrEmpty()) {
                fallbackUrl = oauthLandingUrl
                oauthLandingUrl = null
            }

        }
        pageFinishedListener?.onLoadStateChanged(this.webView, errorCode, loaded)
    }

    override fun onPageStarted(webView: WebView, url: String?) {
        loadingTime = System.currentTimeMillis()
        // Stops the pull-to-refresh spinner as soon as any load begins.
        swipeLayout.isRefreshing = false
        pageFinishedListener?.onPageStarted(webView, url)
    }

    override fun onPendingData(reqData: Any?) {
        if (reqData is String) {
            firstLoadingUrl = reqData
            // For example, a URL with the path "/sdk_lounge/x/board/detail/5" matches both parts.
            // It is kept as the landing URL, the service factory is reset, and the auth URL is
            // fetched synchronously on the calling thread before that URL is loaded instead.
            if (firstLoadingUrl?.contains("/sdk_lounge/") == true && firstLoadingUrl?.contains("/board/detail/") == true) {
                oauthLandingUrl = firstLoadingUrl
                ServiceFactory.reset()
                val webService = ServiceFactory.createService(NNGCommunityWebService)
                val resp = webService.getRequestAuthUrl()
                firstLoadingUrl = resp.url
            }
            firstLoadingUrl?.let { contentsUrl ->
                webView.loadUrl(contentsUrl)
            }
        }

        if (reqData is AttachedValue) {
            // Any other pending value of type AttachedValue runs its action instead of loading a
            // page.
            reqData.action.invoke()
        }
    }

    override fun onActivated() {
        webViewLogger.debug("onPause")
    }

    override fun onDeactivated() {
        webViewLogger.debug("onResume")
    }

    override fun onViewReady() {
        webViewLogger.debug("onResume")
    }

    override fun onCleared() {
        webViewLogger.debug("onStop")
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        webViewLogger.debug("onCreate")
    }

    override fun onDetach() {
        webViewLogger.debug("onDestroy")
    }

    override fun onPageFinished(webView: WebView, url: String?) {
        val referer = oauthLandingUrl
        // With token "abc", this injects window.nng.onLoadDetail("Bearer abc","<landing url>").
        // When no user is logged in, the first argument is the quoted string "null".
        // JSONObject.quote escapes both values as JavaScript string literals.
        if (!referer.isNullOrEmpty()) {
            if (LoginStatus.isLoggedIn(getCurrentActivity()!!)) {
                val token = LoginStatus.getAccessTokenOrThrow(getCurrentActivity()!!)
                val accessToken = "Bearer $token"
                webView.evaluateJavascript("window.nng.onLoadDetail(${JSONObject.quote(accessToken)},${JSONObject.quote(referer)});", null)
            } else {
                webView.evaluateJavascript("window.nng.onLoadDetail(\"null\",${JSONObject.quote(referer)});", null)
            }
            // The landing URL becomes the current URL, and clearing it keeps later page finishes
            // from injecting again.
            firstLoadingUrl = oauthLandingUrl
            oauthLandingUrl = null
        } else {
            // The fallback is loaded only once, because it is cleared right after loadUrl.
            fallbackUrl?.let {
                if (it.isNotEmpty()) {
                    webView.loadUrl(it)
                    firstLoadingUrl = fallbackUrl
                    fallbackUrl = null
                }
            }
        }

        (pageFinishedListener)?.onPageFinished(webView, url)

        if (useCookieManager) {
            // Writes the cookies to persistent storage after every finished page.
            CookieManager.getInstance().flush()
        }
    }

    var useCookieManager: Boolean = true

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // resumeTimers acts on the JavaScript timers of every WebView in the process, not only
        // this one.
        webView.resumeTimers()
        webView.onResume()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropping the listener first stops further load callbacks from reaching the outside
        // holder while the view is torn down.
        pageFinishedListener = null
        webView.onPause()
        webView.pauseTimers()
        webView.destroy()
    }

    fun setParentActivityForFullscreen(activity: Activity) {
        // Replaces the activity the chrome client took from CurrentActivityHolder in createView,
        // so this only has an effect after createView.
        webChromeClient.activity = activity
    }

}
