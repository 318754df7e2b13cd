/*
 * Lets the base handler process an article API error, then fails the article task on its service
 * with the server message unchanged; without a service it stops after the base handling.
 */
package app.upload

import com.navercorp.nng.android.sdk.api.exception.ApiCallExceptionHandler

// 게시물 업로드 에러 시 처리하는 콜백
class PostingErrorCallback(private val task: ArticlePostingTask) : ApiCallExceptionHandler() {
    override fun onErrors(statusCode: Int, errorCode: Int, errorMessage: String) {
        super.onErrors(statusCode, errorCode, errorMessage)
        val service = task.service ?: return
        service.fail(task.task!!, errorMessage)
    }
}
