/*
 * On a successful boards fetch, stores the response on the owner before running onDone, so onDone
 * can already read owner.boards.
 */
package app.banner

import com.navercorp.nng.android.sdk.api.ApiCallbackForUiThread
import com.navercorp.nng.android.sdk.api.entity.community.Boards

class BoardsCallback(private val owner: FeedListFragment, private val onDone: () -> Unit) :
    ApiCallbackForUiThread<Boards>() {

    override fun onSuccess(response: Boards) {
        super.onSuccess(response)
        owner.boards = response
        onDone()
    }
}
