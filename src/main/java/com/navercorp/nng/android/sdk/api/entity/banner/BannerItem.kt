/*
 * Describes one banner item as Gson reads it, and turns the raw landing type string into a
 * TypeLanding each time it is read.
 */
package com.navercorp.nng.android.sdk.api.entity.banner

import com.google.gson.annotations.SerializedName
import com.navercorp.nng.android.sdk.api.entity.banner.BannerGroup.TypeLanding

data class BannerItem(
    val title: String?,
    val imageUrl: String?,
    val imageWidth: Int,
    val imageHeight: Int,
    @SerializedName("landingType")
    private val _landingType: String?,
    val feedId: Long,
    val url: String?,
    val quickMenuId: Int?,
    val boardId: Int?,
    val aosScheme: String?,
    val iosScheme: String?,
) {
    /**
     * The match ignores case, and null or unmatched strings such as "web" yield FEED.
     */
    val landingType: TypeLanding
        get() = TypeLanding.values().firstOrNull { it.name.equals(_landingType, true) } ?: TypeLanding.FEED
}
