/*
 * Holds whether an item is bookmarked and the date it was saved, in a form Android can pass
 * through a Parcel; CREATOR rebuilds it via the secondary constructor.
 */
package com.navercorp.nng.android.sdk.api.entity.community

import android.os.Parcel
import android.os.Parcelable

/**
 * @param bookmarked 북마크 여부
 * @param bookmarkedDate 북마크 저장 날짜
 */
@Suppress("unused")
data class Bookmark(val bookmarked: Boolean,
                    val bookmarkedDate: String?) : Parcelable {

    /**
     * Must read in writeToParcel's order, flag byte first and then the date; any nonzero byte
     * reads as true.
     */
    constructor(parcel: Parcel) : this(parcel.readByte() != 0.toByte(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (bookmarked) 1 else 0)
        parcel.writeString(bookmarkedDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Bookmark> {
        override fun createFromParcel(parcel: Parcel): Bookmark {
            return Bookmark(parcel)
        }

        override fun newArray(size: Int): Array<Bookmark?> {
            return arrayOfNulls(size)
        }
    }
}
