/*
 * A data class so that a copy can swap feedId, as ObleRexDataObserver does. The view model is read
 * through the ref only when the task runs.
 */
package com.navercorp.nng.android.sdk

import android.app.Activity
import com.navercorp.nng.android.sdk.api.controller.ArticleServiceViewModel
import kotlin.jvm.internal.Ref

/**
 * Asks the article's board authority; BoardAuthorityCallback runs next (after login when needed).
 */
internal data class ArticleFetchTask(
    val ref: Ref.ObjectRef<ArticleServiceViewModel>,
    val feedId: Long,
    val activity: Activity,
    val next: OpenArticleAction
) : () -> Unit {
    override fun invoke() {
        ref.element.getBoardAuthority(feedId).enqueue(BoardAuthorityCallback(activity, next), PostNotFoundHandler())
    }
}
