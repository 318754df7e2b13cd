package com.navercorp.nng.android.sdk.api.entity.community

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class PhotoUriContent(var photoUri: Uri?) : Content() {
    /**
     * Mirrors writeToParcel, which stores the Uri as its string form (or null), so both sides must
     * stay a single string field.
     */
    constructor(parcel: Parcel) : this(parcel.readString()?.let(Uri::parse))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(photoUri?.toString())
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable framework finds it.
     */
    companion object CREATOR : Parcelable.Creator<PhotoUriContent> {
        override fun createFromParcel(parcel: Parcel): PhotoUriContent {
            return PhotoUriContent(parcel)
        }

        override fun newArray(size: Int): Array<PhotoUriContent?> {
            return arrayOfNulls(size)
        }
    }

}
