/*
 * Handles the response for one photo upload, tied to the photo map key that was uploaded. Only the
 * result code of the first response item is read. Code 0 removes the photo entry, copies its URL,
 * size and dimensions into the FeedPost write parameter, and moves the service to its next step.
 * Known error codes fail the task with a format or size message, and any other code fails it with
 * a generic message.
 */
package app.upload

import app.posting.model.FeedPost
import app.posting.model.PhotoWriteAware
import app.posting.model.PostingStep
import com.navercorp.nng.android.sdk.api.ApiCallbackForUiThread
import com.navercorp.nng.android.sdk.api.entity.community.PhotoMetadata
import com.navercorp.nng.android.sdk.api.entity.photo.PhotoUploadResponse

// 사진 업로드 성공 시 처리하는 콜백
class PhotoUploadSuccessCallback(
    private val photoTask: PhotoUploadTask,
    private val photoKey: String
) : ApiCallbackForUiThread<List<PhotoUploadResponse>>() {

    override fun onSuccess(result: List<PhotoUploadResponse>) {
        val photoUploadResponseList: List<PhotoUploadResponse> = result
        // A cancelled task returns here without calling the base onSuccess.
        if (photoTask.task!!.state == PostingStep.CANCEL) return
        // An empty response list counts as a failed upload.
        if (photoUploadResponseList.isNotEmpty()) {
            when (photoUploadResponseList[0].resultCode) {
                0 -> {
                    photoTask.photoAware = photoTask.task as PhotoWriteAware
                    photoTask.photoAware.getPhotoContents().remove(photoKey)
                    // The metadata object only carries the first response's four values into the
                    // write parameter's image fields.
                    val metaData = PhotoMetadata(
                        photoUploadResponseList[0].url,
                        photoUploadResponseList[0].width,
                        photoUploadResponseList[0].height,
                        photoUploadResponseList[0].fileSize
                    )
                    (photoTask.photoAware as FeedPost).writeParam.imageUrl = metaData.imageUrl
                    (photoTask.photoAware as FeedPost).writeParam.imageWidth = metaData.imageWidth
                    (photoTask.photoAware as FeedPost).writeParam.imageHeight = metaData.imageHeight
                    (photoTask.photoAware as FeedPost).writeParam.imageSize = metaData.imageSize
                    // Every successful photo calls runNextStep, so a post with two photos asks the
                    // service to advance twice.
                    photoTask.service?.let { service ->
                        service.runNextStep(photoTask.task!!)
                    }
                }
                // Both codes get the same unsupported-format message.
                20301, 30001 -> {
                    photoTask.service?.let { service ->
                        service.fail(photoTask.task!!, "지원하는 이미지 포멧이 아닙니다.")
                    }
                }
                20304 -> {
                    photoTask.service?.let { service ->
                        service.fail(photoTask.task!!, "파일 사이즈가 너무 큽니다.")
                    } ?: run {
                        // Only the 20304 and other-code branches call the base onSuccess early and
                        // return when there is no service; with a service they fall through to the
                        // call at the end.
                        super.onSuccess(result)
                        return
                    }
                }
                else -> {
                    photoTask.service?.let { service ->
                        service.fail(photoTask.task!!, "사진 업로드에 실패했습니다.")
                    } ?: run {
                        super.onSuccess(result)
                        return
                    }
                }
            }
        } else {
            photoTask.service?.let { service ->
                service.fail(photoTask.task!!, "사진 업로드에 실패했습니다.")
            }
        }
        // Reached on success, on any failure that has a service, and on the format and empty-list
        // branches without one, so the base onSuccess runs exactly once for each response that is
        // not cancelled.
        super.onSuccess(result)
    }
}
