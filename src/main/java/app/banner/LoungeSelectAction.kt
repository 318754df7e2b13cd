/*
 * Handles a chosen lounge by fetching the board list for the current activity and then running a
 * LoungeBoardLoadAction. On success, BoardsCallback stores the boards before the action runs. On
 * an API error, RetryErrorHandler runs the same action, so the lounge-joined step follows either
 * outcome.
 */
package app.banner

import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.api.controller.ArticleServiceViewModel
import com.navercorp.nng.android.sdk.api.entity.community.Board
import com.navercorp.nng.android.sdk.api.entity.community.SimpleLounge
import kotlin.jvm.internal.Ref

class LoungeSelectAction(
    private val owner: FeedListFragment,
    private val onSelected: BoardSelectedHandler,
    private val board: Board,
    private val writable: Ref.BooleanRef
) : (SimpleLounge) -> Unit {

    override fun invoke(lounge: SimpleLounge) {
        owner.run {
            // A single action instance serves both the success path and the error path.
            val action = LoungeBoardLoadAction(
                owner,
                lounge,
                onSelected,
                board,
                writable
            )
            val viewModel = ArticleServiceViewModel.instance
            // Nothing is requested when no activity is current or getBoards returns null, and then the
            // action never runs.
            CurrentActivityHolder.activity?.let { activity ->
                viewModel.getBoards(activity)?.enqueue(
                    BoardsCallback(this, action),
                    RetryErrorHandler(action)
                )
            }
        }
    }
}
