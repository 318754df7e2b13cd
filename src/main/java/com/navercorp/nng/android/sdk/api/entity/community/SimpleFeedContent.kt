/*
 * Carries a summary of one feed post that Gson can fill from JSON and that can be passed between
 * Android components as a Parcelable. writeToParcel writes the nine fields in declaration order,
 * and the Parcel constructor reads them back in that same order. The two lists must therefore
 * change together.
 */
package com.navercorp.nng.android.sdk.api.entity.community

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SimpleFeedContent(
    @SerializedName(value = "feedId", alternate = ["tempFeedId"])
    val feedId: Long,
    val originalLoungeId: String?,
    val loungeId: String?,
    val title: String?,
    val buff: Int,
    val commentCount: Int,
    val readCount: Int,
    val createdDate: String?,
    val representContent: FeedRepresentContent?,
) : Parcelable {
    /**
     * Each read must match the type and position of the matching write, because reading an Int
     * where a Long was written would shift every field after it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readParcelable(FeedRepresentContent::class.java.classLoader),
    )

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeLong(feedId)
        parcel.writeString(originalLoungeId)
        parcel.writeString(loungeId)
        parcel.writeString(title)
        parcel.writeInt(buff)
        parcel.writeInt(commentCount)
        parcel.writeInt(readCount)
        parcel.writeString(createdDate)
        // A null representContent is written as a null marker, which readParcelable turns back
        // into null.
        parcel.writeParcelable(representContent, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SimpleFeedContent> {
        override fun createFromParcel(parcel: Parcel): SimpleFeedContent = SimpleFeedContent(parcel)

        override fun newArray(size: Int): Array<SimpleFeedContent?> = arrayOfNulls(size)
    }
}
