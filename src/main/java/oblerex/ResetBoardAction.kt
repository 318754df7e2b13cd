package oblerex

/**
 * Join declined: clears the board slot to an empty name and id 0.
 */
class ResetBoardAction(private val fragment: ObleRexFragment) : () -> Unit {
    override fun invoke() {
        val content = fragment.adapter?.photoItems?.get(fragment.TYPE_BOARD) as BoardContent
        content.boardName = ""
        content.boardId = 0
        fragment.adapter?.notifyDataSetChanged()
    }

}
