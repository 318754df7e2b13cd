/*
 * Photo content parcelled as its nullable image URL alone. CREATOR reads back the one string that
 * writeToParcel wrote, so a null URL survives the round trip.
 */
package com.navercorp.nng.android.sdk.api.entity.community

import android.os.Parcel
import android.os.Parcelable

class PhotoContent(val imageUrl: String?) : Content() {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
    }

    companion object CREATOR : Parcelable.Creator<PhotoContent> {
        override fun createFromParcel(parcel: Parcel): PhotoContent = PhotoContent(parcel.readString())

        override fun newArray(size: Int): Array<PhotoContent?> = arrayOfNulls(size)
    }
}
