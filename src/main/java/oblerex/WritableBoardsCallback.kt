/*
 * Receives the board list on the UI thread and stores its writable boards on the fragment. For the
 * board matching boardId, it fills the adapter's BoardContent slot with that board's name and id.
 * When a member-only board meets a user who has not joined, it calls showJoinDialog with
 * JoinBoardAction and ResetBoardAction instead of filling the slot directly.
 */
package oblerex

import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.api.ApiCallbackForUiThread
import com.navercorp.nng.android.sdk.api.entity.community.Boards
import com.navercorp.nng.android.sdk.showJoinDialog

class WritableBoardsCallback(private val fragment: ObleRexFragment,private val boardId: Int) : ApiCallbackForUiThread<Boards>() {
    override fun onSuccess(response: Boards) {
        val boards = response
        super.onSuccess(boards)

        // Stored even when null, replacing any earlier list.
        fragment.writeableBoards = boards.writableBoardViews
        if (fragment.writeableBoards != null) {
            for (board in fragment.writeableBoards!!) {
                // Skips boards without details or with another id. If several entries match, each
                // one writes the slot and the last write remains.
                if (board.board == null || board.board!!.boardId != boardId) continue
                // Guards the index: with TYPE_BOARD 2 the list needs at least 3 items, and a null
                // adapter or list counts as size 0.
                if ((fragment.adapter?.photoItems?.size ?: 0) > fragment.TYPE_BOARD) {
                    val dataItem = fragment.adapter?.photoItems?.get(fragment.TYPE_BOARD)
                    if (dataItem is BoardContent) {
                        if (board.board != null && board.board!!.memberWriteBoard == true) {
                            // joinStatus must equal "JOIN" exactly, and a null current user counts
                            // as not joined.
                            if (CurrentActivityHolder.currentUser == null || CurrentActivityHolder.currentUser!!.joinStatus != "JOIN") {
                                showJoinDialog("라운지에 가입해야 글을 쓸 수 있는 게시판입니다. 가입하시겠습니까?",
                                    JoinBoardAction(fragment, board),
                                    ResetBoardAction(fragment)
                                )
                                // Skips the direct fill, so the slot changes only through the
                                // dialog actions.
                                continue
                            }
                        }
                        val content = fragment.adapter?.photoItems?.get(fragment.TYPE_BOARD) as BoardContent
                        content.boardName = board.board!!.boardName
                        content.boardId = board.board!!.boardId
                        fragment.adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

}
