/*
 * Builds community board and article API calls for the configured platformId, choosing login-aware
 * endpoints when the user is signed in. Each method gets the community service from ServiceFactory
 * and returns its ApiCall or WebViewCall to the caller. Only getArticles can return null.
 */
package com.navercorp.nng.android.sdk.api.controller

import android.app.Activity
import android.content.Context
import com.navercorp.nng.android.core.api.entity.WebViewCall
import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.api.ApiCall
import com.navercorp.nng.android.sdk.api.entity.community.BoardAuthority
import com.navercorp.nng.android.sdk.api.entity.community.Boards
import com.navercorp.nng.android.sdk.api.entity.community.FeedId
import com.navercorp.nng.android.sdk.api.entity.community.FeedSimpleWriteParam
import com.navercorp.nng.android.sdk.api.entity.community.ObleRexResponse
import com.navercorp.nng.android.sdk.api.entity.community.Feeds
import com.navercorp.nng.android.sdk.api.entity.paging.Page
import com.navercorp.nng.android.sdk.api.service.nng.NNGCommunityService
import com.navercorp.nng.android.sdk.api.service.nng.NNGCommunityWebService
import app.login.LoginStatus
import network.ServiceFactory

class ArticleServiceViewModel private constructor() : ApiServiceViewModel() {

    companion object {
        /**
         * Each read constructs a new object, so no state is kept between uses.
         */
        val instance: ArticleServiceViewModel
            get() = ArticleServiceViewModel()
    }

    fun getBoards(
        context: Context
    ): ApiCall<Boards> {
        // Uses the given context's login status to pick the with-login or anonymous
        // writable-category endpoint. Both endpoints take the same platformId.
        return ServiceFactory.instance.getService(NNGCommunityService)
            .run { if (LoginStatus.isLoggedIn(context)) getWritableCategoryWithLogin(sdkConfigure.nngConfig.platformId) else getWritableCategory(sdkConfigure.nngConfig.platformId) }
    }

    fun getBoardAuthority(
        feedId: Long
    ): ApiCall<BoardAuthority> {
        return ServiceFactory.instance.getService(NNGCommunityService)
            .getBoardAuthority(sdkConfigure.nngConfig.platformId, feedId)
    }

    fun getArticles(
        boardId: Int,
        page: Page = Page.FIRST_PAGE,
    ): ApiCall<Feeds>? {
        // Unlike getBoards, login status here is checked against the current activity rather than
        // a passed-in context.
        val service =
            ServiceFactory.instance.getService(NNGCommunityService)
        val clientConfig = sdkConfigure.nngConfig
        // Returns null when no current activity is held, because the login check needs it.
        val activity = CurrentActivityHolder.activity ?: return null
        return if (LoginStatus.isLoggedIn(activity)) {
            // When page.next is null, an empty map is passed as page instead. Both branches send
            // the same arguments and differ only in the endpoint.
            service.getArticlesWithLogin(
                clientConfig.platformId,
                boardId,
                page = page.next ?: emptyMap(),
            )
        } else {
            service.getArticles(
                clientConfig.platformId,
                boardId,
                page = page.next ?: emptyMap(),
            )
        }
    }

    /**
     * Sends the FeedSimpleWriteParam as the writeFeed payload together with platformId.
     */
    fun postArticle(
        feed: FeedSimpleWriteParam
    ): ApiCall<ObleRexResponse> {
        return ServiceFactory.instance.getService(NNGCommunityService)
            .writeFeed(sdkConfigure.nngConfig.platformId, feed)
    }

    fun getFeedId(
        tempFeedId: Long
    ): ApiCall<FeedId> {
        return ServiceFactory.instance.getService(NNGCommunityService)
            .getFeedId(sdkConfigure.nngConfig.platformId, tempFeedId)
    }

    /**
     * Goes through the web community service rather than the API one, building the WebViewCall
     * from platformId and articleId only.
     */
    fun getArticleInfo(
        activity: Activity,
        articleId: Long,
    ): WebViewCall {
        return ServiceFactory.instance.getService(NNGCommunityWebService)
            .getOauthUrl(sdkConfigure.nngConfig.platformId, articleId)
    }
}
