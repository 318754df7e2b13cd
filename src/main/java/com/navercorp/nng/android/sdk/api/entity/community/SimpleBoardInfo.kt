/*
 * Pairs a board's numeric id with its optional name and parcels them as an int followed by a
 * string.
 */
package com.navercorp.nng.android.sdk.api.entity.community

import android.os.Parcel
import android.os.Parcelable

data class SimpleBoardInfo(
    val boardId: Int,
    val boardName: String?
) : Parcelable {
    /**
     * This must read in the order writeToParcel writes: the int id first, then the nullable name.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
    )

    /**
     * A null boardName is written and read back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(boardId)
        parcel.writeString(boardName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SimpleBoardInfo> {
        override fun createFromParcel(parcel: Parcel): SimpleBoardInfo {
            return SimpleBoardInfo(parcel)
        }

        override fun newArray(size: Int): Array<SimpleBoardInfo?> {
            return arrayOfNulls(size)
        }
    }
}
