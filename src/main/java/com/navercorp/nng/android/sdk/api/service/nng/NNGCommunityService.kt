/*
 * Declares the Retrofit endpoints on the Host.NNG_API domain over HTTPS for lounge boards, feed
 * lists, board authority, feed writing and temporary-feed lookup. The read calls come in pairs
 * whose paths differ only in the nng_main_sdk versus nng_naver_sdk segment, and each WithLogin
 * variant uses nng_naver_sdk. writeFeed uses the nng_naver_sdk path as well, while
 * getBoardAuthority and getFeedId have only the nng_main_sdk form.
 */
package com.navercorp.nng.android.sdk.api.service.nng

import com.navercorp.nng.android.sdk.api.Host
import com.navercorp.nng.android.sdk.api.entity.community.BoardAuthority
import com.navercorp.nng.android.sdk.api.entity.community.Boards
import com.navercorp.nng.android.sdk.api.entity.community.FeedId
import com.navercorp.nng.android.sdk.api.entity.community.FeedSimpleWriteParam
import com.navercorp.nng.android.sdk.api.entity.community.ObleRexResponse
import com.navercorp.nng.android.sdk.api.entity.community.Feeds
import app.mode.Scheme
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import spec.ApiServiceSpec

/**
 * Service for nng community
 *
 */
internal object NNGCommunityService : ApiServiceSpec<NNGCommunityService.ApiService> {
    override val scheme = Scheme.HTTPS
    override val domain = Host.NNG_API
    override val apiClass = NNGCommunityService.ApiService::class.java

    interface ApiService {
        @GET("/nng_main_sdk/nng_main_sdk/sdk/v1/lounges/{loungeId}/boards")
        fun getWritableCategory(@Path("loungeId") loungeId: String): com.navercorp.nng.android.sdk.api.ApiCall<Boards>

        @GET("/nng_main_sdk/nng_naver_sdk/sdk/v1/lounges/{loungeId}/boards")
        fun getWritableCategoryWithLogin(@Path("loungeId") loungeId: String): com.navercorp.nng.android.sdk.api.ApiCall<Boards>

        /**
         * orderType defaults to NEW when a Kotlin caller omits it, and each entry of page becomes
         * an extra query parameter, so an empty map adds none.
         */
        @GET("/nng_main_sdk/nng_main_sdk/sdk/v1/lounges/{loungeId}/feeds")
        fun getArticles(
            @Path("loungeId") loungeId: String,
            @Query("boardId") boardId: Int,
            @Query("orderType") orderType: String = "NEW",
            @QueryMap page: Map<String, String>
        ): com.navercorp.nng.android.sdk.api.ApiCall<Feeds>

        @GET("/nng_main_sdk/nng_naver_sdk/sdk/v1/lounges/{loungeId}/feeds")
        fun getArticlesWithLogin(
            @Path("loungeId") loungeId: String,
            @Query("boardId") boardId: Int,
            @Query("orderType") orderType: String = "NEW",
            @QueryMap page: Map<String, String>
        ): com.navercorp.nng.android.sdk.api.ApiCall<Feeds>

        @GET("/nng_main_sdk/nng_main_sdk/sdk/v1/lounges/{loungeId}/feeds/{feedId}/board-authority")
        fun getBoardAuthority(
            @Path("loungeId") loungeId: String,
            @Path("feedId") feedId: Long
        ): com.navercorp.nng.android.sdk.api.ApiCall<BoardAuthority>

        /**
         * The FeedSimpleWriteParam body is serialized by the Retrofit converter, and the response
         * is read as ObleRexResponse.
         */
        @POST("/nng_main_sdk/nng_naver_sdk/sdk/v1/lounges/{loungeId}/feeds")
        fun writeFeed(
            @Path("loungeId") loungeId: String,
            @Body feed: FeedSimpleWriteParam
        ): com.navercorp.nng.android.sdk.api.ApiCall<ObleRexResponse>

        /**
         * Maps a temporary feed id to a FeedId; after the two prefix segments this path has
         * nng_main rather than sdk.
         */
        @GET("/nng_main_sdk/nng_main_sdk/nng_main/v1/community/lounge/{loungeId}/tempFeed/{tempFeedId}/feedId")
        fun getFeedId(
            @Path("loungeId") loungeId: String,
            @Path("tempFeedId") tempFeedId: Long
        ): com.navercorp.nng.android.sdk.api.ApiCall<FeedId>
    }
}
