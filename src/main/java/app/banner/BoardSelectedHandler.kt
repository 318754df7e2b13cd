/*
 * Applies a board choice to the FeedListFragment: clears the error, stores the board info, sets
 * the title, clears onBoardLoading and reloads the articles. The reload uses owner.boardId, not
 * boardInfo, so callers set boardId first, as the all-board path does with 0.
 */
package app.banner

import com.navercorp.nng.android.sdk.api.entity.community.BoardInfo

class BoardSelectedHandler(private val owner: FeedListFragment) :
    Function3<String?, BoardInfo, Boolean, Unit> {

    override fun invoke(boardName: String?, boardInfo: BoardInfo, writable: Boolean) {
        owner.showError(false, null)
        owner.currentBoardInfo = boardInfo
        owner.titleView.text = boardName
        owner.onBoardLoading.set(false)
        owner.loadArticles(owner.boardId, true)
    }
}
