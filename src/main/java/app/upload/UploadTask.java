package app.upload;

import android.os.AsyncTask;

import app.posting.model.PostingTask;

import com.navercorp.nng.android.sdk.upload.NNGStepwiseTaskService;

public abstract class UploadTask extends AsyncTask<PostingTask, Void, PostingTask> {
    public final NNGStepwiseTaskService service;
    public PostingTask task;

    public UploadTask(NNGStepwiseTaskService service) {
        this.service = service;
    }

    public abstract void prepare();

    /**
     * Returning false makes PostingHandler skip execution and hand the task to service.runNextStep.
     */
    public abstract boolean start(PostingTask datum);

}
