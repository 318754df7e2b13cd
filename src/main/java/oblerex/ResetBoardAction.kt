package oblerex

/**
 * Join declined: clears the board slot to an empty name and id -1.
 */
class ResetBoardAction(private val fragment: ObleRexFragment) : () -> Unit {
    override fun invoke() {
        val content = fragment.adapter?.photoItems?.get(fragment.TYPE_BOARD) as BoardContent
        content.boardName = ""
        content.boardId = -1
        fragment.adapter?.notifyDataSetChanged()
    }

}
