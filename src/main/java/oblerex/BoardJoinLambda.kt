/*
 * Callback for an accepted join: it ignores the lounge argument, writes the chosen board's name
 * and id (-1 when absent) into the row's BoardContent, then rebinds every row.
 */
package oblerex

import com.navercorp.nng.android.sdk.api.entity.community.Board
import com.navercorp.nng.android.sdk.api.entity.community.SimpleLounge

class BoardJoinLambda(val holder: BoardViewHolder, val board: Board, val fragment: ObleRexFragment) : Function1<SimpleLounge, Unit> {
    override fun invoke(lounge: SimpleLounge) {
        val boardContent = holder.selectedBoardView.tag as BoardContent
        boardContent.boardName = board.board?.boardName
        boardContent.boardId = board.board?.boardId ?: -1
        holder.selectedBoardView.tag = boardContent
        fragment.adapter?.notifyDataSetChanged()
    }
}
