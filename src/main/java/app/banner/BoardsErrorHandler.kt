package app.banner

import com.navercorp.nng.android.sdk.api.exception.ApiCallExceptionHandler

class BoardsErrorHandler(private val owner: FeedListFragment) : ApiCallExceptionHandler() {
    override fun onErrors(code: Int, subCode: Int, message: String) {
        super.onErrors(code, subCode, message)
        // The loading flag is cleared before the error is shown with the server message.
        owner.onBoardLoading.set(false)
        owner.showError(true, message)
    }
}
