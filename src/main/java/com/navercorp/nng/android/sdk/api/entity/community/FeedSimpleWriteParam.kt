/*
 * Mutable holder for one new post that is passed between components as a Parcelable. Before any
 * image is set, it has board 0, null texts, a null image url and zero width, height and size. The
 * Parcel constructor must read the seven fields in exactly the order writeToParcel writes them:
 * four ints around three strings, then one long.
 */
package com.navercorp.nng.android.sdk.api.entity.community

import android.os.Parcel
import android.os.Parcelable

/**
 * The JSON body of a new post; the image fields are filled in after the photo upload.
 */
class FeedSimpleWriteParam() : Parcelable {
    var boardId: Int = 0
    var title: String? = null
    var text: String? = null
    var imageUrl: String? = null
    var imageWidth: Int = 0
    var imageHeight: Int = 0
    var imageSize: Long = 0

    /**
     * Chains to the empty constructor first, so every field has its default before the parcel
     * values overwrite it.
     */
    constructor(parcel: Parcel) : this() {
        boardId = parcel.readInt()
        title = parcel.readString()
        text = parcel.readString()
        imageUrl = parcel.readString()
        imageWidth = parcel.readInt()
        imageHeight = parcel.readInt()
        // imageSize is read as a long, matching writeLong below; reading it as an int would
        // misalign the parcel.
        imageSize = parcel.readLong()
    }

    /**
     * A new field must be added at the same position here and in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(boardId)
        parcel.writeString(title)
        parcel.writeString(text)
        parcel.writeString(imageUrl)
        parcel.writeInt(imageWidth)
        parcel.writeInt(imageHeight)
        parcel.writeLong(imageSize)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so that the class gets the static CREATOR field that Parcelable unmarshalling
     * needs.
     */
    companion object CREATOR : Parcelable.Creator<FeedSimpleWriteParam> {
        override fun createFromParcel(parcel: Parcel): FeedSimpleWriteParam = FeedSimpleWriteParam(parcel)

        override fun newArray(size: Int): Array<FeedSimpleWriteParam?> = arrayOfNulls(size)
    }
}
