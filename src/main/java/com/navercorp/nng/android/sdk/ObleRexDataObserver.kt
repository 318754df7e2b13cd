/*
 * Both the fetch task and its follow-up open action are copied with the new id, so the article
 * page opened afterwards uses the new id too. The original task stays unchanged.
 */
package com.navercorp.nng.android.sdk

import com.navercorp.nng.android.sdk.api.ApiCallbackForUiThread
import com.navercorp.nng.android.sdk.api.entity.community.FeedId

/**
 * The real feed id of a temp id arrived: the article is fetched under that id.
 */
internal class ObleRexDataObserver(private val fetcher: ArticleFetchTask) : ApiCallbackForUiThread<FeedId>() {
    override fun onSuccess(response: FeedId) {
        val feedId = response.feedId
        fetcher.copy(feedId = feedId, next = fetcher.next.copy(feedId = feedId)).invoke()
    }
}
