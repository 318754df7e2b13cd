package com.navercorp.nng.android.sdk

import android.widget.TextView
import com.example.game.ExampleGameRun.Companion.topPage
import com.example.game.ExampleGameRun.Companion.waitUntil
import com.navercorp.nng.android.sdk.ui.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class WebTest : SdkTest() {

    /** The article page shown: /sdkDetail loads first, then its onLoadDetail goes to the article. */
    private fun openedArticle(): String {
        assertTrue(waitUntil { topPage() is WebViewFragment })
        val page = topPage() as WebViewFragment
        assertTrue(shadowOf(page.webView).lastLoadedUrl.endsWith("/sdkDetail"))
        page.webViewClient.onPageFinished(page.webView, shadowOf(page.webView).lastLoadedUrl)
        return shadowOf(page.webView).lastEvaluatedJavascript.replace("\\/", "/")
    }

    @Test
    fun startFeedOpensTheArticleOfAnOpenBoard() {
        NNGLink.startFeed(game, 1001, false)
        val js = openedArticle()
        assertTrue(js, js.startsWith("window.nng.onLoadDetail(\"null\","))
        assertTrue(js, js.contains("/sdk_lounge/") && js.contains("/board/detail/1001\""))
    }

    @Test
    fun memberOnlyBoardAsksForLoginFirst() {
        NNGLink.startFeed(game, 1003, false)
        assertTrue(waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertNull(CurrentActivityHolder.dialog)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.buttonDefaultPositive)!!.performClick()
        val js = openedArticle()
        assertTrue(js, js.startsWith("window.nng.onLoadDetail(\"Bearer ") && js.contains("/board/detail/1003\""))
    }

    @Test
    fun tempIdOpensTheResolvedFeed() {
        NNGLink.startFeed(game, 5001, true)
        assertTrue(openedArticle().contains("/board/detail/1001\""))
    }

    @Test
    fun glinkCloseUrlClosesTheSdk() {
        NNGLink.startFeed(game, 1001, false)
        assertTrue(waitUntil { topPage() is WebViewFragment })
        val page = topPage() as WebViewFragment
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(page.webView, "glink://close"))
        assertTrue(waitUntil { CurrentActivityHolder.dialog == null })
        assertEquals(listOf("loaded", "unloaded"), game.events)
    }
}
