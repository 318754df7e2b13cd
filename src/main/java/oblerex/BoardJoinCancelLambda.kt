/*
 * Callback for a declined join: it resets the row's BoardContent to no board and rebinds, so the
 * placeholder label shows again.
 */
package oblerex

class BoardJoinCancelLambda(val holder: BoardViewHolder, val fragment: ObleRexFragment) : Function0<Unit> {
    override fun invoke() {
        val boardContent = holder.selectedBoardView.tag as BoardContent
        boardContent.boardName = ""
        boardContent.boardId = -1
        holder.selectedBoardView.tag = boardContent
        fragment.adapter?.notifyDataSetChanged()
    }
}
