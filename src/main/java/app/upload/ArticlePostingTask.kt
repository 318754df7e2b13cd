/*
 * Runs the article step of a feed upload. start accepts only a task that is ArticleWriteAware, has
 * a write parameter and is not cancelled. doInBackground then enqueues the article API call, and
 * PostingSuccessCallback or PostingErrorCallback later finishes or fails the task on the service.
 */
package app.upload

import app.posting.model.ArticleWriteAware
import app.posting.model.FeedPost
import app.posting.model.PostingStep
import app.posting.model.PostingTask
import com.navercorp.nng.android.sdk.api.controller.ArticleServiceViewModel
import com.navercorp.nng.android.sdk.upload.NNGStepwiseTaskService

// 게시물 업로드 태스크
class ArticlePostingTask(
    parentService: NNGStepwiseTaskService,
    postingPhase: PostingStep
) : UploadTask(parentService) {

    lateinit var apiAware: ArticleWriteAware

    override fun prepare() {
        // do nothing
    }

    override fun start(task: PostingTask): Boolean {
        this.task = task
        // Any other task type makes start return false before the FeedPost cast below.
        apiAware = task as? ArticleWriteAware ?: return false
        val postingTask = task as FeedPost
        if (postingTask.writeParam == null) return false
        return this.task!!.state != PostingStep.CANCEL
    }

    override fun doInBackground(vararg params: PostingTask?): PostingTask {
        val postingTask = apiAware as FeedPost
        val articleApiCall = ArticleServiceViewModel.instance.postArticle(postingTask.writeParam)
        articleApiCall?.enqueue(
            PostingSuccessCallback(this),
            PostingErrorCallback(this)
        )
        // Returns as soon as the call is enqueued; the callbacks report the post result later, not
        // this return value.
        return task!!
    }
}
