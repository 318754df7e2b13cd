/*
 * describeContents is fixed at 0 for every subtype, so no file descriptors are marshalled.
 */
package com.navercorp.nng.android.sdk.api.entity.community

import android.os.Parcelable

/**
 * One item of a post: text, photo, video or snippet. Each subtype writes its own fields.
 */
abstract class Content : Parcelable {
    override fun describeContents(): Int = 0
}
