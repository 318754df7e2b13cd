/*
 * Used as a function of a SimpleLounge. It builds an action that shows the fragment's joined state
 * for that lounge, then requests the boards, passing that action to both the success callback and
 * the error handler.
 */
package app.banner

import android.app.Activity
import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.api.controller.ArticleServiceViewModel
import com.navercorp.nng.android.sdk.api.entity.community.SimpleLounge
import com.navercorp.nng.android.sdk.showWriteFeed

internal class LoungeBoardLoader(
        val activity: Activity,
        val fragment: FeedListFragment
) : (SimpleLounge) -> Unit {

    override fun invoke(lounge: SimpleLounge) {
        // A null lounge name shows as empty text. The passed action opens the write screen for
        // fragment.boardId.
        val onRetry = { fragment.showLoungeJoined(lounge.loungeName ?: "") { showWriteFeed(activity, fragment.boardId) } }

        val viewModel = ArticleServiceViewModel.instance
        // Returns silently when there is no current activity or getBoards gives null; onRetry is
        // then never used.
        val currentActivity = CurrentActivityHolder.activity ?: return
        val boardsLiveData =
                viewModel.getBoards(currentActivity)
                        ?: return
        boardsLiveData.enqueue(BoardsCallback(fragment, onRetry), RetryErrorHandler(onRetry))
    }
}
