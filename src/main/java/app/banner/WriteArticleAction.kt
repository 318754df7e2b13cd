/*
 * Handles the answer to a write request; a false result, or no current activity, does nothing.
 * Restricted users get a notice dialog, members-only boards ask a non-member to join, and everyone
 * else gets the feed writer for the owner's board.
 */
package app.banner

import app.dialog.DialogBuilder
import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.R
import com.navercorp.nng.android.sdk.showJoinDialog
import com.navercorp.nng.android.sdk.showWriteFeed

class WriteArticleAction(private val owner: FeedListFragment) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        val activity = CurrentActivityHolder.activity ?: return
        if (result) {
            // Restriction is checked first, so a restricted user sees the notice even on a board
            // they could otherwise write to.
            if (CurrentActivityHolder.currentUser?.isRestrictBySupport == true) {
                val restrictStatusMessage = CurrentActivityHolder.currentUser?.restrictStatus?.getReleaseDateStr()
                val msgTypeId = R.string.common_dialog_confirm
                val builder = DialogBuilder(activity)
                builder.title = "현재 활동제한 상태입니다.\n활동제한 기간동안 해당라운지에서 글쓰기와 댓글쓰기, 채팅 등의 활동을 하실 수 없습니다."
                builder.message = restrictStatusMessage
                builder.positiveButtonText = builder.context.resources.getString(msgTypeId)
                builder.positiveClickListener = null
                builder.create().show()
                return
            }
            // A null board info counts as a board open to all, so the writer opens. A null user
            // counts as not joined, because the join status is then not exactly "JOIN".
            if (owner.currentBoardInfo?.memberWriteBoard == true && CurrentActivityHolder.currentUser?.joinStatus != "JOIN") {
                showJoinDialog("라운지에 가입해야 글을 쓸 수 있는 게시판입니다. 가입하시겠습니까?", LoungeBoardLoader(activity, owner)) {}
            } else {
                showWriteFeed(activity, owner.boardId)
            }
        }
    }
}
