/*
 * Runs the posting pipeline on a Looper thread by handling two kinds of message. A PostingMessage
 * is turned into a "navergame.sdk.posting.event" broadcast sent from the service's base context. A
 * PostingTask is sent to the upload task for its current step, registered in service.runningTasks,
 * and then either run on service.executor or passed to service.runNextStep when it refuses to
 * start.
 */
package app.posting;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.posting.model.FeedPost;
import app.posting.model.PostingStep;
import app.posting.model.PostingTask;
import app.upload.ArticlePostingTask;
import app.upload.PhotoUploadTask;
import app.upload.UploadTask;

import com.navercorp.nng.android.sdk.upload.NNGStepwiseTaskService;

public final class PostingHandler extends Handler {
    public final NNGStepwiseTaskService service;

    public PostingHandler(NNGStepwiseTaskService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        Object obj = msg.obj;

        UploadTask task = null;
        // A message object that is neither a PostingMessage nor a PostingTask is ignored.
        if (obj instanceof PostingMessage) {
            PostingMessage message = (PostingMessage) msg.obj;
            Intent intent = new Intent(String.format("navergame.sdk.posting.event"));

            // The extras are set from the message's fields as they are, so a null errorMessage is
            // sent as a null extra.
            intent.putExtra("broadType", message.broadType);
            intent.putExtra("postingData", message.postingData);
            intent.putExtra("errorMessage", message.errorMessage);

            this.service.getBaseContext().sendBroadcast(intent);
            return;
        } else if (obj instanceof PostingTask) {
            PostingTask postData = (PostingTask) msg.obj;

            // A finished or cancelled posting is dropped here, so no task is created for it again.
            if (postData.state == PostingStep.DONE || postData.state == PostingStep.CANCEL) {
                return;
            }

            if (PostingStep.PHOTO_UPLOAD == postData.state) {
                task = new PhotoUploadTask(service, postData.state);
                // The task is registered under the posting's id before start is called.
                service.runningTasks.put(postData.postingId, task);
            } else if (PostingStep.API_CALL == postData.state) {
                task = new ArticlePostingTask(service, postData.state);
                service.runningTasks.put(postData.postingId, task);
            } else {
                // READY, VIDEO_TRANSCODE and VIDEO_UPLOAD have no task here, so the posting is
                // marked CANCEL and handed to the service to cancel.
                postData.state = PostingStep.CANCEL;
                service.cancel(postData);
            }

            if (task != null) {
                // When start returns true, a GOING message is queued before the work runs in the
                // background. When it returns false, the task stays in runningTasks and the
                // posting moves on to the next step.
                if (task.start(postData)) {
                    PostingMessage message = new PostingMessage();
                    message.postingData = (FeedPost) postData;
                    message.broadType = BroadcastType.GOING;

                    // The GOING event goes through service.handler as a message, so it is
                    // broadcast later and not from inside this call.
                    Message broadcast = Message.obtain();
                    broadcast.obj = message;
                    this.service.handler.sendMessage(broadcast);
                    task.executeOnExecutor(this.service.executor, new PostingTask[]{postData});
                } else {
                    service.runNextStep(postData);
                }
            }
        }
    }
}
