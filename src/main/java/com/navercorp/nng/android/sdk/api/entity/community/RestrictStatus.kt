/*
 * Holds a restriction flag and an optional release timestamp, parcelled field by field and turned
 * into display text by getReleaseDateStr.
 */
package com.navercorp.nng.android.sdk.api.entity.community

import android.os.Parcel
import android.os.Parcelable
import app.permission.DateUtils

data class RestrictStatus(
    val restrict: Boolean,
    val releaseDate: String?
) : Parcelable {

    /**
     * The flag travels as one byte: 1 for true, 0 for false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readString()
    )

    /**
     * A null releaseDate gives null. Otherwise the yyyy-MM-dd'T'HH:mm:ss timestamp is reformatted
     * by DateUtils, and a fixed Korean suffix is appended.
     */
    fun getReleaseDateStr(): String? {
        return releaseDate?.let {
            val date = DateUtils.parseDate(it, "yyyy-MM-dd'T'HH:mm:ss")
            DateUtils.formatDate(date) + " 해제 예정"
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (restrict) 1 else 0)
        parcel.writeString(releaseDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RestrictStatus> {
        override fun createFromParcel(parcel: Parcel): RestrictStatus {
            return RestrictStatus(parcel)
        }

        override fun newArray(size: Int): Array<RestrictStatus?> {
            return arrayOfNulls(size)
        }
    }
}
