/*
 * On a board-list API error, shows the owner's error view with the message and stops the refresh
 * spinner, but only while onBoardLoading reads false. Otherwise only the base handler runs.
 */
package app.banner

import com.navercorp.nng.android.sdk.api.exception.ApiCallExceptionHandler

class BoardListErrorHandler(private val owner: FeedListFragment) : ApiCallExceptionHandler() {

    override fun onErrors(statusCode: Int, errorCode: Int, errorMessage: String) {
        super.onErrors(statusCode, errorCode, errorMessage)
        owner.run {
            if (!onBoardLoading.get()) {
                showError(true, errorMessage)
                swipeRefreshLayout.isRefreshing = false
            }
        }
    }
}
