/*
 * getArticleInfo runs on whatever thread calls invoke; only the page display moves to the UI
 * thread. It is a data class so that ObleRexDataObserver can copy it with a new feed id.
 */
package com.navercorp.nng.android.sdk

import android.app.Activity
import com.navercorp.nng.android.sdk.api.controller.ArticleServiceViewModel
import kotlin.jvm.internal.Ref

/**
 * Opens the article's web page in a WebViewFragment in the popup; replace swaps the popup's pages
 * for it (after a post), otherwise it is pushed.
 */
internal data class OpenArticleAction(
    val ref: Ref.ObjectRef<ArticleServiceViewModel>,
    val activity: Activity,
    val feedId: Long,
    val replace: Boolean
) : () -> Unit {
    override fun invoke() {
        val url = ref.element.getArticleInfo(activity, feedId).url
        runOnUiThread(ShowWebPageAction(activity, url, replace))
    }
}
