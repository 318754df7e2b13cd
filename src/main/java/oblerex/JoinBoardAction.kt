/*
 * Takes a SimpleLounge but ignores it, copying the given board's name and id into the adapter's
 * BoardContent at TYPE_BOARD, then refreshing the list via notifyDataSetChanged.
 */
package oblerex

import com.navercorp.nng.android.sdk.api.entity.community.Board
import com.navercorp.nng.android.sdk.api.entity.community.SimpleLounge

class JoinBoardAction(private val fragment: ObleRexFragment, private val board: Board) :
    (SimpleLounge) -> Unit {
    override fun invoke(lounge: SimpleLounge) {
        val content = fragment.adapter?.photoItems?.get(fragment.TYPE_BOARD) as BoardContent
        content.boardName = board.board!!.boardName
        content.boardId = board.board!!.boardId
        fragment.adapter?.notifyDataSetChanged()
    }

}
