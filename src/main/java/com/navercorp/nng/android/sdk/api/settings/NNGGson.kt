/*
 * Holds two separately built lenient Gson instances. get() returns the one that reads FeedContent
 * through FeedContentDeserializer, and usingCafe reads BannerResponse through its cafe
 * deserializer.
 */
package com.navercorp.nng.android.sdk.api.settings

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.navercorp.nng.android.sdk.api.entity.banner.BannerResponse
import com.navercorp.nng.android.sdk.api.entity.community.FeedContent
import com.navercorp.nng.android.sdk.api.entity.community.FeedContentDeserializer

object NNGGson {
    private val gson: Gson = GsonBuilder()
        .setLenient()
        .registerTypeAdapter(FeedContent::class.java, FeedContentDeserializer())
        .create()

    /**
     * Neither instance has the other's adapter, so a caller picks the instance by the types it
     * parses.
     */
    val usingCafe: Gson = GsonBuilder()
        .setLenient()
        .registerTypeAdapter(BannerResponse::class.java, BannerResponse.BannerResponseCafeDeserializer())
        .create()

    fun get(): Gson = gson
}
