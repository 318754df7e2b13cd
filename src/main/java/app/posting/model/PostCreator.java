/*
 * Rebuilds a FeedPost through its Parcel constructor. As FeedPost.CREATOR, it makes parcelled
 * posts come back as FeedPost.
 */
package app.posting.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class PostCreator implements Parcelable.Creator<FeedPost> {

    @Override
    public final FeedPost createFromParcel(Parcel parcel) {
        return new FeedPost(parcel);
    }

    @Override
    public final FeedPost[] newArray(int size) {
        return new FeedPost[size];
    }
}
