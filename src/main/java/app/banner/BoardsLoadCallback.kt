/*
 * When the boards load succeeds, this callback stores the list on the owning feed list page. It
 * then selects the requested board on that page, passing allowAll through unchanged.
 */
package app.banner

import com.navercorp.nng.android.sdk.api.ApiCallbackForUiThread
import com.navercorp.nng.android.sdk.api.entity.community.Boards

class BoardsLoadCallback(private val owner: FeedListFragment, private val boardId: Int, private val allowAll: Boolean)
    : ApiCallbackForUiThread<Boards>() {

    override fun onSuccess(result: Boards) {
        super.onSuccess(result)
        // Boards are stored first so the board is then selected against the newly loaded list.
        owner.boards = result
        owner.selectBoard(boardId, allowAll)
    }
}
