package app.banner

import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.api.controller.ArticleServiceViewModel
import kotlin.jvm.internal.Ref

class BoardsLoader(private val serviceRef: Ref.ObjectRef<ArticleServiceViewModel>,
                   private val viewModel: FeedListFragment,
                   private val page: Int) : () -> Unit? {
    /**
     * Always true, so every load asks the boards callback to clear existing data.
     */
    private val refresh = true

    /**
     * Returns null when there is no activity or getBoards gives no call, and Unit once the request
     * is queued.
     */
    override fun invoke(): Unit? {
        val activity = CurrentActivityHolder.activity
        activity?.let {
            val call = serviceRef.element.getBoards(it)
            if (call != null) {
                call.enqueue(BoardsLoadCallback(viewModel, page, this.refresh), BoardsErrorHandler(viewModel))
                return Unit
            }
        }
        return null
    }
}
