/*
 * Rebuilds a BoardContent from a parcel by starting from the defaults and reading the id, then the
 * name, which is the order writeToParcel uses.
 */
package oblerex

import android.os.Parcel
import android.os.Parcelable

class BoardContentCreator : Parcelable.Creator<BoardContent> {
    override fun newArray(size: Int): Array<BoardContent?> {
        return arrayOfNulls<BoardContent>(size)
    }

    override fun createFromParcel(parcel: Parcel): BoardContent? {
        with(BoardContent()) {
            boardId = parcel.readInt()
            boardName = parcel.readString()
            return this
        }
    }
}
