/*
 * Runs as a no-argument callback that does something only when allBoard was true at construction:
 * it resets the owner's boardId to 0, selects the all-board entry as writable and shows a toast.
 */
package app.banner

import com.navercorp.nng.android.sdk.api.entity.community.ALL_BOARD
import com.navercorp.nng.android.sdk.api.entity.community.ALL_BOARD_INFO
import app.permission.ToastHelper

class AllBoardSelectAction(
    private val allBoard: Boolean,
    private val owner: FeedListFragment,
    private val onSelected: BoardSelectedHandler
) : () -> Unit {

    override fun invoke() {
        if (allBoard) {
            owner.boardId = 0
            onSelected(ALL_BOARD.boardName, ALL_BOARD_INFO, true)
            ToastHelper.show("\uc804\uccb4\uac8c\uc2dc\ud310\uc73c\ub85c \uc774\ub3d9\ud569\ub2c8\ub2e4.")
        }
    }
}
