/*
 * Carries the lounge member's nickname, join status and restriction state across a Parcel. The
 * Parcel constructor and writeToParcel must handle the four fields in the same order, and CREATOR
 * rebuilds the object through that constructor.
 */
package com.navercorp.nng.android.sdk.api.entity.community

import android.os.Parcel
import android.os.Parcelable

/**
 * The player as a lounge member; joinStatus "JOIN" means joined.
 */
data class SimpleUser(
    val nickname: String?,
    val joinStatus: String?,
    val isRestrictBySupport: Boolean,
    val restrictStatus: RestrictStatus?
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing either side alone
     * shifts every later read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readParcelable(RestrictStatus::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nickname)
        parcel.writeString(joinStatus)
        // The flag travels as one byte, 1 or 0, and the constructor treats any non-zero byte as
        // true.
        parcel.writeByte(if (isRestrictBySupport) 1 else 0)
        parcel.writeParcelable(restrictStatus, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SimpleUser> {
        override fun createFromParcel(parcel: Parcel): SimpleUser = SimpleUser(parcel)

        override fun newArray(size: Int): Array<SimpleUser?> = arrayOfNulls(size)
    }
}
