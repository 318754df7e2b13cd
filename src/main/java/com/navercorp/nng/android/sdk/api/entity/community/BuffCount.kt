/*
 * Holds like and dislike counts plus the user's own vote, and flattens them to a Parcel as three
 * ints; CREATOR rebuilds an instance through the secondary constructor.
 */
package com.navercorp.nng.android.sdk.api.entity.community

import android.os.Parcel
import android.os.Parcelable

/**
 * @param buffCount 좋아요 수
 * @param nerfCount 싫어요 수
 * @param vote 내 투표 정보
 */
@Suppress("unused")
data class BuffCount(val buffCount: Int,
                     val nerfCount: Int,
                     val vote: Int) : Parcelable {

    /**
     * Reads buffCount, nerfCount and vote in the order writeToParcel writes them; changing the
     * order on either side would mix up the counts.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt(), parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(buffCount)
        parcel.writeInt(nerfCount)
        parcel.writeInt(vote)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BuffCount> {
        override fun createFromParcel(parcel: Parcel): BuffCount {
            return BuffCount(parcel)
        }

        override fun newArray(size: Int): Array<BuffCount?> {
            return arrayOfNulls(size)
        }
    }
}
