/*
 * Parcelable holder of a chosen board's id and name, where -1 marks that no board is set;
 * unparceling is handed to BoardContentCreator.
 */
package oblerex

import android.os.Parcel
import android.os.Parcelable
import com.navercorp.nng.android.sdk.api.entity.community.Content

class BoardContent(var boardId: Int = -1, var boardName: String? = null) : Content() {
    companion object CREATOR : Parcelable.Creator<BoardContent> by BoardContentCreator()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // BoardContentCreator reads the fields back in this same order.
        dest.writeInt(boardId)
        dest.writeString(boardName)
    }
}
