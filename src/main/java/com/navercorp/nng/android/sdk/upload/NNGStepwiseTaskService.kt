/*
 * Drives a posting through its steps on the main thread. onStartCommand starts or cancels a
 * posting, runStep hands the task to PostingHandler, and runNextStep advances the state along the
 * task's step list. runningTasks maps posting ids to the UploadTask of their current step. fail
 * and cancel remove that entry and post a broadcast message back through the same handler.
 */
package com.navercorp.nng.android.sdk.upload

import android.app.Service
import android.content.Intent
import android.os.AsyncTask
import android.os.IBinder
import android.os.Looper
import android.os.Message
import app.posting.BroadcastType
import app.posting.PostingHandler
import app.posting.PostingMessage
import app.posting.model.FeedPost
import app.posting.model.PostingStep
import app.posting.model.PostingTask
import app.upload.UploadTask
import java.util.concurrent.Executor

/**
 * Runs a posting's steps (photo upload, then the article) through PostingHandler.
 * Intent extras: PARAM_STEP_DATA (FeedPost) and PARAM_POSTING_SERVICE_ACTION (0 start, 2 cancel).
 */
class NNGStepwiseTaskService : Service() {

    /** Running step of each posting, by posting id. */
    @JvmField
    val runningTasks = HashMap<Int, UploadTask>()

    @JvmField
    val executor: Executor = AsyncTask.THREAD_POOL_EXECUTOR

    /**
     * Bound to the main looper, so every message from runStep and send is handled on the main
     * thread in the order it was posted.
     */
    @JvmField
    val handler = PostingHandler(this, Looper.getMainLooper())

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or a missing FeedPost ends the command at once. START_NOT_STICKY keeps the
        // system from recreating the service after it is killed.
        val post = intent?.getParcelableExtra<FeedPost>("PARAM_STEP_DATA") ?: return START_NOT_STICKY
        // Any action other than 0 or 2, including the -1 default, does nothing.
        when (intent.getIntExtra("PARAM_POSTING_SERVICE_ACTION", -1)) {
            0 -> runStep(post)
            // A finished or unknown posting has no entry, so its cancel is ignored.
            2 -> runningTasks[post.postingId]?.let {
                // The state is set to CANCEL before the task is interrupted through cancel(true).
                it.task.state = PostingStep.CANCEL
                it.cancel(true)
                cancel(it.task)
            }
        }
        return START_NOT_STICKY
    }

    /** Runs the task's current step. */
    fun runStep(task: PostingTask) {
        // Uses what 0 with the task as obj. send uses the same what with a PostingMessage, so only
        // the obj's type tells the two apart.
        handler.sendMessage(Message.obtain(handler, 0, task))
    }

    /** Fails the posting with the message. */
    fun fail(task: PostingTask, errorMessage: String) {
        // fail and cancel both drop the runningTasks entry, so a later cancel intent for this
        // posting is ignored.
        task.state = PostingStep.CANCEL
        runningTasks.remove(task.postingId)
        send(BroadcastType.ERROR, task, errorMessage)
    }

    /** Moves the task to the step after its current one (DONE after the last) and runs it. */
    fun runNextStep(task: PostingTask) {
        // With list [A, B]: state A gives index 0 and next 1, so B. State B gives next 2, which is
        // outside 1 until 2, so DONE. A state not in the list gives index -1 and next 0, which is
        // also DONE.
        val next = task.list.indexOf(task.state) + 1
        task.state = if (next in 1 until task.list.size) task.list[next] as PostingStep else PostingStep.DONE
        runStep(task)
    }

    /** Ends a cancelled posting. */
    fun cancel(task: PostingTask) {
        runningTasks.remove(task.postingId)
        send(BroadcastType.CANCEL, task, null)
    }

    private fun send(type: BroadcastType, task: PostingTask, errorMessage: String?) {
        val message = PostingMessage()
        message.broadType = type
        // The task must be a FeedPost; any other PostingTask makes this cast throw.
        message.postingData = task as FeedPost
        message.errorMessage = errorMessage
        handler.sendMessage(Message.obtain(handler, 0, message))
    }
}
