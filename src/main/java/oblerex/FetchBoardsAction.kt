/*
 * Requests boards for the fragment's activity and queues the call with WritableBoardsCallback for
 * boardId, stopping if getBoards returns null.
 */
package oblerex

import com.navercorp.nng.android.sdk.api.controller.ArticleServiceViewModel

class FetchBoardsAction(private val fragment: ObleRexFragment,private val boardId: Int) : () -> Unit{
    override fun invoke() {
        val boards = ArticleServiceViewModel.instance
            .getBoards(fragment.parentActivity) ?: return
        boards.enqueue(
            WritableBoardsCallback(fragment,boardId), BoardsErrorHandler()
        )
    }

}
