package app.banner

import com.navercorp.nng.android.sdk.api.entity.community.Board
import kotlin.jvm.internal.Ref

class BoardSelectCallback(
    private val onSelected: BoardSelectedHandler,
    private val board: Board,
    private val writable: Ref.BooleanRef
) : () -> Unit {

    /**
     * Reads writable.element when invoked, so writes made after construction still count.
     */
    override fun invoke() {
        onSelected(board.board!!.boardName, board.board!!, writable.element)
    }
}
