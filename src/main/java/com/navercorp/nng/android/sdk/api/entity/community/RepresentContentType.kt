/*
 * Names post content kinds. nameOf matches exactly and returns UNKNOWN for any other string.
 */
package com.navercorp.nng.android.sdk.api.entity.community

enum class RepresentContentType {
    PHOTO,
    VIDEO,
    UNKNOWN;

    companion object {
        fun nameOf(name: String) = values().find { it.name == name } ?: UNKNOWN
    }
}
