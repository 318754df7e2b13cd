/*
 * On an API error, runs the base handling, clears the owner's board-loading flag, then shows the
 * error message on the owner.
 */
package app.banner

import com.navercorp.nng.android.sdk.api.exception.ApiCallExceptionHandler

class BoardsErrorHandler(private val owner: FeedListFragment) : ApiCallExceptionHandler() {
    override fun onErrors(statusCode: Int, errorCode: Int, errorMessage: String) {
        super.onErrors(statusCode, errorCode, errorMessage)
        owner.onBoardLoading.set(false)
        owner.showError(true, errorMessage)
    }
}
