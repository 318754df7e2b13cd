/*
 * Uploads every photo of a posting task. start accepts only a non-cancelled PhotoWriteAware task
 * that has at least one non-null photo entry. doInBackground then enqueues one upload call per
 * entry. PhotoUploadSuccessCallback removes the entry and advances the service, and
 * PhotoUploadErrorCallback fails the task. prepare passes the current task to the service's
 * runStep, so start must set the task first.
 */
package app.upload

import app.posting.model.FeedPost
import app.posting.model.PhotoWriteAware
import app.posting.model.PostingStep
import app.posting.model.PostingTask
import com.navercorp.nng.android.sdk.api.controller.PhotoInfraServiceViewModel
import com.navercorp.nng.android.sdk.upload.NNGStepwiseTaskService

// 사진 업로드 태스크
class PhotoUploadTask(
    parentService: NNGStepwiseTaskService,
    postingPhase: PostingStep
) : UploadTask(parentService) {

    lateinit var photoAware: PhotoWriteAware
    /**
     * Number of non-null photo entries that start counts.
     */
    private var photoCount = 0

    override fun prepare() {
        service?.let {
            it.runStep(task!!)
        }
    }

    override fun start(task: PostingTask): Boolean {
        this.task = task
        if (task !is PhotoWriteAware) {
            return false
        }
        // A cancelled task is rejected even when it has photos.
        if (this.task!!.state == PostingStep.CANCEL) {
            return false
        }
        photoAware = task
        val photoContents = photoAware.getPhotoContents()
        for (key in photoContents.keys) {
            // Null entries are not counted: a map of three keys with one null value gives
            // photoCount 2, and start returns true.
            photoContents[key] ?: continue
            photoCount++
        }
        return photoCount >= 1
    }

    override fun doInBackground(vararg params: PostingTask?): PostingTask {
        val feedPost = photoAware as FeedPost
        val photoContents = feedPost.getPhotoContents()
        // An empty map returns the task without enqueuing anything, so no upload callback fires.
        if (photoContents.isEmpty()) {
            return task!!
        }
        // A copy of the keys, since a finished upload removes its entry on the UI thread.
        for (key in photoContents.keys.toList()) {
            // A null value is skipped, as start skipped it.
            val photoContent = feedPost.getPhotoContents()[key] ?: continue
            val uri = photoContent.photoUri
            // A missing URI fails the task, but the loop still goes on and enqueues the remaining
            // photos.
            if (uri != null) {
                val call = PhotoInfraServiceViewModel.instance.uploadPhoto(uri, service.contentResolver)
                call?.enqueue(
                    PhotoUploadSuccessCallback(this, key),
                    PhotoUploadErrorCallback(this)
                )
            } else {
                service?.let {
                    it.fail(task!!, "사진이 삭제되었거나 없습니다.")
                }
            }
        }
        return task!!
    }
}
