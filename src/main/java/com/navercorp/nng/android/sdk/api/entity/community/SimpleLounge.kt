/*
 * Carries a summary of one lounge for passing between Android components as a Parcelable. join and
 * notiAgree are var, so a holder can change them in place, and because this is a data class that
 * also changes equals and hashCode. The Parcel constructor reads the twelve fields in exactly the
 * order writeToParcel writes them.
 */
package com.navercorp.nng.android.sdk.api.entity.community

import android.os.Parcel
import android.os.Parcelable

data class SimpleLounge(
    val originalLoungeId: String? = null,
    val loungeId: String? = null,
    val loungeName: String? = null,
    val loungeImageUrl: String? = null,
    val logoImageSquareUrl: String? = null,
    val gameId: String? = null,
    var join: Boolean,
    val genre: String? = null,
    val shift: Int,
    var notiAgree: Boolean,
    val officialLounge: Boolean,
    val lastDateTime: String? = null,
) : Parcelable {
    /**
     * The primary constructor's null defaults play no part here, since every field comes from the
     * parcel. Each Boolean is rebuilt from a byte, and any nonzero byte is read as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
    )

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeString(originalLoungeId)
        parcel.writeString(loungeId)
        parcel.writeString(loungeName)
        parcel.writeString(loungeImageUrl)
        parcel.writeString(logoImageSquareUrl)
        parcel.writeString(gameId)
        // Each Boolean is written as one byte, 1 for true and 0 for false. For example, join=true,
        // notiAgree=false and officialLounge=true write the bytes 1, 0 and 1 at their three
        // positions.
        parcel.writeByte(if (join) 1 else 0)
        parcel.writeString(genre)
        parcel.writeInt(shift)
        parcel.writeByte(if (notiAgree) 1 else 0)
        parcel.writeByte(if (officialLounge) 1 else 0)
        parcel.writeString(lastDateTime)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SimpleLounge> {
        override fun createFromParcel(parcel: Parcel): SimpleLounge = SimpleLounge(parcel)

        override fun newArray(size: Int): Array<SimpleLounge?> = arrayOfNulls(size)
    }
}
