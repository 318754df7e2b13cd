/*
 * Parcels the fields as a string, the type's enum name as a string, then an int, and the Parcel
 * constructor reads them back in that same order. Changing the order on one side only shifts every
 * later field.
 */
package com.navercorp.nng.android.sdk.api.entity.community

import android.os.Parcel
import android.os.Parcelable

/**
 * The thumbnail of a feed row: its first photo or video and how many there are.
 */
data class FeedRepresentContent(
    val imageUrl: String?,
    val contentType: RepresentContentType?,
    val count: Int
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()?.let { RepresentContentType.nameOf(it) },
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeString(contentType?.name)
        parcel.writeInt(count)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion is named CREATOR so that the class exposes the static CREATOR field that
     * Parcelable unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<FeedRepresentContent> {
        override fun createFromParcel(parcel: Parcel): FeedRepresentContent = FeedRepresentContent(parcel)

        /**
         * The new array holds only nulls, size slots long.
         */
        override fun newArray(size: Int): Array<FeedRepresentContent?> = arrayOfNulls(size)
    }
}
