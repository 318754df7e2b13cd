/*
 * Holds one community feed entry and passes it between Android components as a Parcel. The entry
 * bundles its detail, counts, link, label, lounge, author and a float score. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so both must change
 * together. Every component except score is nullable, and writeParcelable and readParcelable carry
 * a null through as null.
 */
package com.navercorp.nng.android.sdk.api.entity.community

import android.os.Parcel
import android.os.Parcelable

data class Feed (
    val bookmark: Bookmark?,
    val buff: BuffCount?,
    val comment: CommentCount?,
    val feed: FeedDetail?,
    val feedLink: FeedLink?,
    val feedRepresentation: FeedRepresentation?,
    val label: Label?,
    val lounge: Lounge?,
    val score: Float,
    val user: UserSimple?
)
: Parcelable {
    /**
     * Rebuilds the entry from a Parcel, reading score as a raw float between lounge and user, so
     * reordering either side shifts every later read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Bookmark::class.java.classLoader),
        parcel.readParcelable(BuffCount::class.java.classLoader),
        parcel.readParcelable(CommentCount::class.java.classLoader),
        parcel.readParcelable(FeedDetail::class.java.classLoader),
        parcel.readParcelable(FeedLink::class.java.classLoader),
        parcel.readParcelable(FeedRepresentation::class.java.classLoader),
        parcel.readParcelable(Label::class.java.classLoader),
        parcel.readParcelable(Lounge::class.java.classLoader),
        parcel.readFloat(),
        parcel.readParcelable(UserSimple::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(bookmark, flags)
        parcel.writeParcelable(buff, flags)
        parcel.writeParcelable(comment, flags)
        parcel.writeParcelable(feed, flags)
        parcel.writeParcelable(feedLink, flags)
        parcel.writeParcelable(feedRepresentation, flags)
        parcel.writeParcelable(label, flags)
        parcel.writeParcelable(lounge, flags)
        parcel.writeFloat(score)
        parcel.writeParcelable(user, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android runtime finds it when unparcelling single Feed values and
     * arrays of them.
     */
    companion object CREATOR : Parcelable.Creator<Feed> {
        override fun createFromParcel(parcel: Parcel): Feed {
            return Feed(parcel)
        }

        override fun newArray(size: Int): Array<Feed?> {
            return arrayOfNulls(size)
        }
    }
}
