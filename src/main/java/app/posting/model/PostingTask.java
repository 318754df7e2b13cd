package app.posting.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PostingTask implements Parcelable {

    public static final Parcelable.Creator<PostingTask> CREATOR = new BasePostCreator();
    public PostingStep state = PostingStep.READY;
    public ArrayList list = new ArrayList();
    /**
     * Starts at -1. PostingHandler uses this value as the key in service.runningTasks.
     */
    public int postingId = -1;

    public PostingTask() {
    }

    /**
     * Fields are read in the order writeToParcel writes them: state, postingId, list. FeedPost
     * relies on this prefix.
     */
    public PostingTask(Parcel parcel) {
        this.state = (PostingStep) parcel.readSerializable();
        this.postingId = parcel.readInt();
        this.list = (ArrayList) parcel.readSerializable();
    }

    public final void setList(ArrayList list) {
        this.list = list;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeSerializable(this.state);
        parcel.writeInt(this.postingId);
        parcel.writeSerializable(this.list);
    }

}
