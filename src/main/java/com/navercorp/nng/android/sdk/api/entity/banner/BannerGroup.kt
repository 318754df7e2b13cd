/*
 * Holds one group of banner items read by Gson, giving a list that is never null and a banner type
 * matched from the raw string.
 */
package com.navercorp.nng.android.sdk.api.entity.banner

import com.google.gson.annotations.SerializedName

data class BannerGroup(
    @SerializedName("bannerType")
    val _bannerType: String?,
    @SerializedName("list")
    private val _bannerItems: List<BannerItem>?,
) {
    val bannerItems: List<BannerItem>
        get() = _bannerItems.orEmpty()

    /**
     * The match ignores case, and null or unknown strings fall back to IMAGE_SINGLE, so
     * "image_list" maps to IMAGE_LIST.
     */
    val bannerType: TypeBanner
        get() = TypeBanner.entries.firstOrNull { it.name.equals(_bannerType, true) } ?: TypeBanner.IMAGE_SINGLE

    enum class TypeBanner(val code: Int) {
        IMAGE_SINGLE(1),
        NOTICE_SINGLE(2),
        IMAGE_DUAL_MAIN(11),
        IMAGE_DUAL_SUB(12),
        IMAGE_LIST(21),
    }

    enum class TypeLanding {
        FEED,
        MENU,
        SCHEME,
    }
}
