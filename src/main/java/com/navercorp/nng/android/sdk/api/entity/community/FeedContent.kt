/*
 * Wraps one piece of feed content with its type name and numeric id, and carries the three through
 * a Parcel in a fixed order: content, contentType, feedContentId.
 */
package com.navercorp.nng.android.sdk.api.entity.community

import android.os.Parcel
import android.os.Parcelable

data class FeedContent (
    var content: Content?,
    var contentType: String?,
    var feedContentId: Int
)
: Parcelable {
    /**
     * Reads back in the same order writeToParcel writes, so content comes back null if it was
     * written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Content::class.java.classLoader),
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(content, flags)
        parcel.writeString(contentType)
        parcel.writeInt(feedContentId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FeedContent> {
        override fun createFromParcel(parcel: Parcel): FeedContent {
            return FeedContent(parcel)
        }

        override fun newArray(size: Int): Array<FeedContent?> {
            return arrayOfNulls(size)
        }
    }
}
