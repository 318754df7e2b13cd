/*
 * Finishes a feed post once the article API succeeds. It stores the response on the task. If a
 * service is attached, it announces success both as a system broadcast and as a message to the
 * service handler, then removes the post from the running tasks by its posting id.
 */
package app.upload

import android.content.Intent
import android.os.Message
import android.os.Parcelable
import app.posting.BroadcastType
import app.posting.PostingMessage
import app.posting.model.FeedPost
import app.posting.model.PostingStep
import com.navercorp.nng.android.sdk.api.ApiCallbackForUiThread
import com.navercorp.nng.android.sdk.api.entity.community.ObleRexResponse

// 게시물 업로드 성공 시 처리하는 콜백
class PostingSuccessCallback(private val task: ArticlePostingTask) : ApiCallbackForUiThread<ObleRexResponse>() {
    override fun onSuccess(writeResponse: ObleRexResponse) {
        super.onSuccess(writeResponse)
        val postingTask = task.task as FeedPost
        postingTask.writeResponse = writeResponse
        task.service?.let { service ->
            val message = PostingMessage()
            message.postingData = postingTask
            message.broadType = BroadcastType.SUCCESS
            // The action is the fixed prefix followed by the string form of the broadcast type, so
            // a receiver must register for that exact action.
            val action = String.format("navergame.sdk.posting.%s", message.broadType)
            val intent = Intent(action)
            // The post is added as a Parcelable extra, so the cast throws if FeedPost does not
            // implement Parcelable.
            intent.putExtra("postingData", postingTask as Parcelable)
            service.baseContext.sendBroadcast(intent)
            val msg = Message.obtain()
            msg.obj = message
            service.handler.sendMessage(msg)
            // Removal comes after the broadcast and message; the article was the last step.
            postingTask.state = PostingStep.DONE
            if (postingTask.state == PostingStep.DONE) {
                service.runningTasks.remove(postingTask.postingId)
            }
        }
    }
}
