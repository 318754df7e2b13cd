/*
 * Holds a post's comment, exposed comment, reply and total counts, and moves them through a Parcel
 * as four ints; CREATOR rebuilds an instance through the secondary constructor.
 */
package com.navercorp.nng.android.sdk.api.entity.community

import android.os.Parcel
import android.os.Parcelable

/**
 * @param commentCount 현재 게시글의 댓글 수
 * @param exposeCount 노출 댓글 수
 * @param replyCount 현재 게시글의 대댓글 수
 * @param totalCount 전체 수
 */
@Suppress("unused")
data class CommentCount(val commentCount: Int,
                        val exposeCount: Int,
                        val replyCount: Int,
                        val totalCount: Int) : Parcelable {

    /**
     * Reads the four ints by position, so their order must match writeToParcel exactly; since all
     * are Int, a mismatch still compiles and silently swaps values.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(commentCount)
        parcel.writeInt(exposeCount)
        parcel.writeInt(replyCount)
        parcel.writeInt(totalCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommentCount> {
        override fun createFromParcel(parcel: Parcel): CommentCount {
            return CommentCount(parcel)
        }

        override fun newArray(size: Int): Array<CommentCount?> {
            return arrayOfNulls(size)
        }
    }
}
