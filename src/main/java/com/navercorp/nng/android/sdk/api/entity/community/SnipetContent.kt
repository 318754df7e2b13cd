/*
 * Snippet content parcelled as its nullable image URL only. It uses the same pairing as the photo
 * and video contents: writeToParcel writes one string and CREATOR reads one string back.
 */
package com.navercorp.nng.android.sdk.api.entity.community

import android.os.Parcel
import android.os.Parcelable

class SnipetContent(val imageUrl: String?) : Content() {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
    }

    companion object CREATOR : Parcelable.Creator<SnipetContent> {
        override fun createFromParcel(parcel: Parcel): SnipetContent = SnipetContent(parcel.readString())

        override fun newArray(size: Int): Array<SnipetContent?> = arrayOfNulls(size)
    }
}
