/*
 * Models a banner response and holds a deserializer that builds the same model from a different
 * JSON shape, with a numeric layout code and separate mains and banners item arrays. The
 * deserializer parses both arrays with NNGGson.usingCafe and maps the layout code to a layout and
 * template pair. It then wraps the arrays in BannerGroup objects whose type names the getters
 * later turn back into enums.
 */
package com.navercorp.nng.android.sdk.api.entity.banner

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.navercorp.nng.android.sdk.api.settings.NNGGson
import java.lang.reflect.Type

data class BannerResponse(
    @SerializedName("layoutType")
    val _layoutType: String?,
    @SerializedName("templateType")
    val _templateType: String?,
    @SerializedName("banners")
    private var _bannerGroups: List<BannerGroup>?,
) {

    /**
     * A null list is replaced once by an empty list under a lock on this instance, so later reads
     * return the stored list.
     */
    val bannerGroups: List<BannerGroup>
        get() = _bannerGroups ?: synchronized(this) { emptyList<BannerGroup>().also { _bannerGroups = it } }

    /**
     * The name match ignores case, and unknown or null values become LANDSCAPE; templateType
     * likewise defaults to SINGLE.
     */
    val layoutType: TypeLayout
        get() = TypeLayout.entries.firstOrNull { it.name.equals(_layoutType, true) } ?: TypeLayout.LANDSCAPE

    val templateType: TypeTemplate
        get() = TypeTemplate.entries.firstOrNull { it.name.equals(_templateType, true) } ?: TypeTemplate.SINGLE

    enum class TypeLayout(val code: Int, val jackpotStr: String) {
        LANDSCAPE(0, "landscape"),
        PORTRAIT(1, "portrait"),
    }

    enum class TypeTemplate(val code: Int, val jackpotStr: String) {
        SINGLE(0, "SINGLE"),
        DUAL(1, "DUAL"),
        LIST(2, "LIST"),
    }

    class BannerResponseCafeDeserializer : JsonDeserializer<BannerResponse> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): BannerResponse {
            // A null element throws here, and a missing "layout" field fails on the next read.
            val jsonObject = json!!.asJsonObject

            val layout = with(jsonObject) {
                get("layout").asInt
            }
            val groups = mutableListOf<BannerGroup>()

            // Missing or JSON-null arrays stay null, so no group is built for them.
            val mains = if (jsonObject.has("mains") && !jsonObject["mains"].isJsonNull) {
                NNGGson.usingCafe.fromJson<List<BannerItem>>(
                    jsonObject["mains"],
                    object : TypeToken<List<BannerItem>>() {}.type
                )
            } else {
                null
            }

            val banners = if (jsonObject.has("banners") && !jsonObject["banners"].isJsonNull) {
                NNGGson.usingCafe.fromJson<List<BannerItem>>(
                    jsonObject["banners"],
                    object : TypeToken<List<BannerItem>>() {}.type
                )
            } else {
                null
            }

            // Cafe layout codes: 1/2 are landscape, 101-103 are portrait
            val (layoutType, templateType) = when (layout) {
                1 -> TypeLayout.LANDSCAPE to TypeTemplate.SINGLE
                2 -> TypeLayout.LANDSCAPE to TypeTemplate.DUAL

                101 -> TypeLayout.PORTRAIT to TypeTemplate.SINGLE
                102 -> TypeLayout.PORTRAIT to TypeTemplate.DUAL
                103 -> TypeLayout.PORTRAIT to TypeTemplate.LIST
                else -> TypeLayout.LANDSCAPE to TypeTemplate.SINGLE
            }

            // For example, layout 102 gives PORTRAIT and DUAL, so mains become an IMAGE_DUAL_MAIN
            // group followed by banners as IMAGE_DUAL_SUB. A null array adds nothing, so groups
            // may be empty.
            when (templateType) {
                TypeTemplate.SINGLE -> {
                    mains?.also {
                        groups.add(BannerGroup(BannerGroup.TypeBanner.IMAGE_SINGLE.name, it))
                    }
                }
                TypeTemplate.DUAL -> {
                    mains?.also {
                        groups.add(BannerGroup(BannerGroup.TypeBanner.IMAGE_DUAL_MAIN.name, it))
                    }
                    banners?.also {
                        groups.add(BannerGroup(BannerGroup.TypeBanner.IMAGE_DUAL_SUB.name, it))
                    }
                }
                // The LIST template ignores mains and uses only the banners array.
                TypeTemplate.LIST -> {
                    banners?.also {
                        groups.add(BannerGroup(BannerGroup.TypeBanner.IMAGE_LIST.name, it))
                    }
                }
            }

            // Enum names are passed as the raw strings, so the getters' name match recovers the
            // same enum values.
            return BannerResponse(layoutType.name, templateType.name, groups)
        }
    }
}
