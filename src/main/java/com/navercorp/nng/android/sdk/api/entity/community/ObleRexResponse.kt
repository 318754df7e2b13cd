/*
 * Lets the post-writing result cross a Parcel. The id travels as a single long, and
 * createFromParcel reads that long back to rebuild the object.
 */
package com.navercorp.nng.android.sdk.api.entity.community

import android.os.Parcel
import android.os.Parcelable

/**
 * The answer to writing a post: the new post's id.
 */
data class ObleRexResponse(val feedId: Long) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(feedId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ObleRexResponse> {
        override fun createFromParcel(parcel: Parcel): ObleRexResponse = ObleRexResponse(parcel.readLong())

        override fun newArray(size: Int): Array<ObleRexResponse?> = arrayOfNulls(size)
    }
}
