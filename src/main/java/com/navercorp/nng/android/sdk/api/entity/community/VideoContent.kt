/*
 * Video content parcelled as its nullable image URL alone; CREATOR rebuilds it from the one string
 * that writeToParcel wrote.
 */
package com.navercorp.nng.android.sdk.api.entity.community

import android.os.Parcel
import android.os.Parcelable

class VideoContent(val imageUrl: String?) : Content() {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
    }

    companion object CREATOR : Parcelable.Creator<VideoContent> {
        override fun createFromParcel(parcel: Parcel): VideoContent = VideoContent(parcel.readString())

        override fun newArray(size: Int): Array<VideoContent?> = arrayOfNulls(size)
    }
}
