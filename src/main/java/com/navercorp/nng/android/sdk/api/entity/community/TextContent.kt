/*
 * Open text content parcelled as its nullable text alone. The text is a var, so it can change
 * after creation, and only its value at the time of writeToParcel travels.
 */
package com.navercorp.nng.android.sdk.api.entity.community

import android.os.Parcel
import android.os.Parcelable

open class TextContent(var text: String?) : Content() {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
    }

    companion object CREATOR : Parcelable.Creator<TextContent> {
        override fun createFromParcel(parcel: Parcel): TextContent = TextContent(parcel.readString())

        override fun newArray(size: Int): Array<TextContent?> = arrayOfNulls(size)
    }
}
