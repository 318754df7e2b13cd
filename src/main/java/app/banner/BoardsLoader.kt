/*
 * Acts as a no-argument function that asks the service in the shared Ref for boards, using the
 * current activity. It enqueues that call with a success callback and BoardsErrorHandler, both
 * tied to the owner fragment.
 */
package app.banner

import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.api.controller.ArticleServiceViewModel
import kotlin.jvm.internal.Ref

class BoardsLoader(private val serviceRef: Ref.ObjectRef<ArticleServiceViewModel>,
                   private val owner: FeedListFragment,
                   private val boardId: Int) : () -> Unit? {
    /**
     * Always true, so a members-only board refused after this load falls back to all boards.
     */
    private val allowAll = true

    override fun invoke(): Unit? {
        val activity = CurrentActivityHolder.activity
        activity?.let {
            val call = serviceRef.element.getBoards(it)
            if (call != null) {
                call.enqueue(BoardsLoadCallback(owner, boardId, this.allowAll), BoardsErrorHandler(owner))
                return Unit
            }
        }
        // Null rather than Unit means nothing was sent, either because there was no current
        // activity or because getBoards returned no call.
        return null
    }
}
