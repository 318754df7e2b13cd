package com.navercorp.nng.android.sdk

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.widget.TextView
import app.banner.SwipeRefreshBridge
import com.example.game.ExampleGameRun.Companion.topPage
import com.example.game.ExampleGameRun.Companion.waitUntil
import com.navercorp.nid.NaverIdLoginSDK
import com.navercorp.nid.oauth.NidOAuthLoginState
import com.navercorp.nng.android.sdk.ui.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread

class WebTest : SdkTest() {

    /** The article page shown: /sdkDetail loads first, then its onLoadDetail goes to the article. */
    private fun openedArticle(): String {
        assertTrue(waitUntil { topPage() is WebViewFragment })
        val page = topPage() as WebViewFragment
        assertTrue(shadowOf(page.webView).lastLoadedUrl.endsWith("/sdkDetail"))
        // Robolectric does not finish page loads, so onPageFinished is called by hand to make the
        // fragment evaluate its script.
        page.webViewClient.onPageFinished(page.webView, shadowOf(page.webView).lastLoadedUrl)
        return shadowOf(page.webView).lastEvaluatedJavascript.replace("\\/", "/")
    }

    private fun articlePage(): WebViewFragment {
        // Board 1001 opens without login, so this gives an article page in any test.
        NNGLink.startFeed(game, 1001, false)
        assertTrue(waitUntil { topPage() is WebViewFragment })
        return topPage() as WebViewFragment
    }

    @Test
    fun startFeedOpensTheArticleOfAnOpenBoard() {
        NNGLink.startFeed(game, 1001, false)
        val js = openedArticle()
        // Signed out, the token argument is the text "null" in quotes.
        assertTrue(js, js.startsWith("window.nng.onLoadDetail(\"null\","))
        assertTrue(js, js.contains("/sdk_lounge/") && js.contains("/board/detail/1001\""))
    }

    @Test
    fun memberOnlyBoardAsksForLoginFirst() {
        NNGLink.startFeed(game, 1003, false)
        assertTrue(waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        // A members-only board prompts before the SDK popup is created.
        assertNull(CurrentActivityHolder.dialog)
        // Confirming signs in, and then the article loads with a Bearer token.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.buttonDefaultPositive)!!.performClick()
        val js = openedArticle()
        assertTrue(js, js.startsWith("window.nng.onLoadDetail(\"Bearer ") && js.contains("/board/detail/1003\""))
    }

    @Test
    fun tempIdOpensTheResolvedFeed() {
        // true marks 5001 as a temporary id, which the server resolves to article 1001.
        NNGLink.startFeed(game, 5001, true)
        assertTrue(openedArticle().contains("/board/detail/1001\""))
    }

    @Test
    fun glinkCloseUrlClosesTheSdk() {
        val page = articlePage()
        // Returning true means the WebView does not load the URL itself.
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(page.webView, "glink://close"))
        assertTrue(waitUntil { CurrentActivityHolder.dialog == null })
        assertEquals(listOf("loaded", "unloaded"), game.events)
    }

    @Test
    fun missingArticleShowsAToastAndNoPage() {
        NNGLink.startFeed(game, 9999, false)
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == "글이 삭제되었거나 찾을 수 없습니다." })
        // The failed lookup ends with a toast, and the SDK popup is never opened.
        assertNull(CurrentActivityHolder.dialog)
    }

    @Test
    fun windowOpenGetsTheNewPagesWebView() {
        val page = articlePage()
        val transport = page.webView.WebViewTransport()
        // The transport travels in the Message, and the new page is expected to place its WebView
        // in it.
        page.webChromeClient.onCreateWindow(page.webView, false, true, Message.obtain(Handler(Looper.getMainLooper()), 0, transport))
        assertTrue(waitUntil { topPage() !== page })
        assertTrue(transport.webView === (topPage() as WebViewFragment).webView)
    }

    @Test
    fun pageScriptTurnsPullToRefreshOffFromTheBridgeThread() {
        val page = articlePage()
        val bridge = shadowOf(page.webView).getJavascriptInterface("NngSdk") as SwipeRefreshBridge
        var error: Throwable? = null
        // join makes sure the call has returned before the main looper is run.
        thread { try { bridge.enableSwipeRefresh(false) } catch (e: Throwable) { error = e } }.join()
        // The bridge's change is applied on the main looper, so it only takes effect after idle.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(error)
        assertFalse(page.swipeLayout.isEnabled)
    }

    @Test
    fun articlePageBlocksMixedContentAndKeepsItsKeyboardListener() {
        val page = articlePage()
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.settings.mixedContentMode)
        // Only an object the page holds strongly can survive the collection, so a live weak
        // reference shows the listener is kept.
        System.gc()
        assertTrue(page.keyboardDetector!!.weakListeners.any { it.get() != null })
    }

    @Test
    fun backFromAnEarlierEntrySkipsTheDetailPageBeforeIt() {
        val web = articlePage().webView
        // The history ends a, sdkDetail, b, c, with c as the current entry.
        listOf("a", "sdkDetail", "b", "c").forEach { shadowOf(web).pushEntryToHistory("https://lounge/$it") }
        web.goBack()
        // The first back goes from c to b; the second skips sdkDetail and lands on a.
        web.goBack()
        assertEquals("https://lounge/a", web.url)
    }

    @Test
    fun smsSchemeOpensTheMessagingAppWithTheBody() {
        val page = articlePage()
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(page.webView, "sms:0101234?body=hi%20there"))
        val sent = shadowOf(game).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sent.action)
        // The query is removed from the data, and its decoded body is passed as sms_body:
        // "hi%20there" becomes "hi there".
        assertEquals("sms:0101234", sent.dataString)
        assertEquals("hi there", sent.getStringExtra("sms_body"))
    }

    @Test
    fun aForeignPageWhoseQueryNamesANaverHostOpensOutsideWithoutLogin() {
        val page = articlePage()
        val url = "https://share.example?logintype=applogin&site=m.naver.com"
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(page.webView, url))
        // The host is not a Naver host, so the URL goes to an outside app unchanged, even though
        // its query names one.
        assertEquals(url, shadowOf(game).nextStartedActivity?.dataString)
        // No login is started by this URL, so the state stays signed out.
        assertEquals(NidOAuthLoginState.NEED_LOGIN, NaverIdLoginSDK.getState())
    }

    @Test
    fun aFileInputForVideosOpensTheVideoPicker() {
        val page = articlePage()
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("video/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent()
        }
        assertTrue(page.webChromeClient.onShowFileChooser(page.webView, ValueCallback<Array<Uri>> {}, params))
        // The accept type is passed on to the picker intent.
        assertEquals("video/*", shadowOf(game).nextStartedActivity?.type)
    }
}
