/*
 * Bundles lounge, feed, user and board summaries plus a private-block flag into one Parcelable.
 * Nested objects are parcelled in a fixed order and read back with their own class loaders, so the
 * constructor and writeToParcel must stay aligned.
 */
package com.navercorp.nng.android.sdk.api.entity.community

import android.os.Parcel
import android.os.Parcelable

data class SimpleFeed(
    val lounge: SimpleLounge?,
    val feed: SimpleFeedContent?,
    val user: SimpleUser?,
    val board: SimpleBoardInfo?,
    val privateUserBlock: Boolean = false
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(SimpleLounge::class.java.classLoader),
        parcel.readParcelable(SimpleFeedContent::class.java.classLoader),
        parcel.readParcelable(SimpleUser::class.java.classLoader),
        parcel.readParcelable(SimpleBoardInfo::class.java.classLoader),
        parcel.readByte() != 0.toByte()
    )

    /**
     * Prefers the lounge's id, then the feed's. If both objects or both ids are null, it returns
     * an empty string.
     */
    fun getLoungeId() = lounge?.loungeId ?: feed?.loungeId ?: ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(lounge, flags)
        parcel.writeParcelable(feed, flags)
        parcel.writeParcelable(user, flags)
        parcel.writeParcelable(board, flags)
        // The flag is stored as one byte and read back as true for any nonzero value.
        parcel.writeByte(if (privateUserBlock) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SimpleFeed> {
        override fun createFromParcel(parcel: Parcel): SimpleFeed {
            return SimpleFeed(parcel)
        }

        override fun newArray(size: Int): Array<SimpleFeed?> {
            return arrayOfNulls(size)
        }
    }
}
