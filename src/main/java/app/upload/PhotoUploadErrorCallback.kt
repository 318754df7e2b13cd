/*
 * Lets the base handler process an API error, then fails the photo task on its service with the
 * server message, or a default message when that is empty; without a service it stops after the
 * base handling.
 */
package app.upload

import com.navercorp.nng.android.sdk.api.exception.ApiCallExceptionHandler

// 사진 업로드 에러 시 처리하는 콜백
class PhotoUploadErrorCallback(private val photoTask: PhotoUploadTask) : ApiCallExceptionHandler() {
    override fun onErrors(statusCode: Int, errorCode: Int, errorMessage: String) {
        super.onErrors(statusCode, errorCode, errorMessage)
        val service = photoTask.service ?: return
        service.fail(photoTask.task!!, errorMessage.ifEmpty { "사진 업로드에 실패했습니다." })
    }
}
