/*
 * Decides what a board click does based on whether the user is logged in. A logged-in user whose
 * joinStatus is JOIN gets the board selected at once through the shared BoardSelectedHandler. Any
 * other logged-in user gets a join dialog wired with LoungeSelectAction and AllBoardSelectAction.
 * A user who is not logged in falls back to the all-board entry only when allowAll is set;
 * otherwise nothing happens.
 */
package app.banner

import com.navercorp.nng.android.sdk.api.entity.community.Board
import com.navercorp.nng.android.sdk.api.entity.community.ALL_BOARD
import com.navercorp.nng.android.sdk.api.entity.community.ALL_BOARD_INFO
import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.showJoinDialog
import app.permission.ToastHelper
import kotlin.jvm.internal.Ref

class BoardClickHandler(
    private val onBoardSelected: BoardSelectedHandler,
    private val board: Board,
    private val writable: Ref.BooleanRef,
    private val allowAll: Boolean,
    private val owner: FeedListFragment
) : (Boolean) -> Unit {

    override fun invoke(loggedIn: Boolean) {
        if (loggedIn) {
            // Only joinStatus "JOIN" opens the board directly. No current user also takes the prompt
            // path.
            if (CurrentActivityHolder.currentUser?.joinStatus != "JOIN") {
                // The dialog's two actions receive the same handler, board and writable ref that
                // this handler holds, plus the allowAll flag.
                showJoinDialog(
                    "\ub77c\uc6b4\uc9c0\uc5d0 \uac00\uc785\ud574\uc57c \uae00\uc744 \ubcfc \uc218 \uc788\ub294 \uac8c\uc2dc\ud310\uc785\ub2c8\ub2e4.\n\uac00\uc785\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?",
                    LoungeSelectAction(
                        owner,
                        onBoardSelected,
                        board,
                        writable
                    ),
                    AllBoardSelectAction(allowAll, owner, onBoardSelected)
                )
                return
            }
            // Throws if board.board is null. writable.element is read at this moment.
            onBoardSelected(board.board!!.boardName, board.board!!, writable.element)
            return
        }
        // Performs the same steps as AllBoardSelectAction.invoke when its flag is true.
        if (allowAll) {
            owner.boardId = 0
            onBoardSelected(ALL_BOARD.boardName, ALL_BOARD_INFO, true)
            ToastHelper.show("\uc804\uccb4\uac8c\uc2dc\ud310\uc73c\ub85c \uc774\ub3d9\ud569\ub2c8\ub2e4.")
        }
    }
}
