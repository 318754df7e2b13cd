/*
 * Rebuilds a base PostingTask from a parcel. PostingTask.CREATOR uses this, so its parcels come
 * back as plain PostingTask.
 */
package app.posting.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class BasePostCreator implements Parcelable.Creator<PostingTask> {

    @Override
    public final PostingTask createFromParcel(Parcel parcel) {
        return new PostingTask(parcel);
    }

    @Override
    public final PostingTask[] newArray(int size) {
        return new PostingTask[size];
    }
}
