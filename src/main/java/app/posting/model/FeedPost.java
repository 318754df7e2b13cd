/*
 * Describes a feed post that runs two steps, PHOTO_UPLOAD and then API_CALL, and carries the write
 * parameters, the text, the progress and the write response. It is parcelled field by field, and
 * PostCreator rebuilds it through the Parcel constructor. Photo contents are not parcelled. They
 * are built lazily from the write parameters' image URL the first time they are asked for.
 */
package app.posting.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.navercorp.nng.android.sdk.api.entity.community.FeedSimpleWriteParam;
import com.navercorp.nng.android.sdk.api.entity.community.ObleRexResponse;
import com.navercorp.nng.android.sdk.api.entity.community.PhotoUriContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class FeedPost extends PostingTask implements PhotoWriteAware, ArticleWriteAware, StepPostingData {

    public static final Parcelable.Creator<FeedPost> CREATOR = new PostCreator();
    public int progress = 75;
    public HashMap<String, PhotoUriContent> photoContents = null;
    /**
     * This field is final, so it is set once, either from the caller or from the parcel.
     */
    public final FeedSimpleWriteParam writeParam;
    public ObleRexResponse writeResponse;
    public String text;
    public int index;

    /**
     * Read order must match writeToParcel: state, postingId, list, text, writeParam, index,
     * progress, writeResponse. photoContents is not parcelled and is rebuilt on demand.
     */
    public FeedPost(Parcel parcel) {
        super(parcel);
        this.text = parcel.readString();
        this.writeParam = parcel.readParcelable(FeedSimpleWriteParam.class.getClassLoader());
        this.index = parcel.readInt();
        this.progress = parcel.readInt();
        this.writeResponse = parcel.readParcelable(ObleRexResponse.class.getClassLoader());
    }

    public FeedPost(FeedSimpleWriteParam writeParam) {
        this.writeParam = writeParam;

        // The step order here sets the order in which the pipeline runs: photos are uploaded
        // before the write API is called.
        ArrayList steps = new ArrayList();
        steps.add(PostingStep.PHOTO_UPLOAD);
        steps.add(PostingStep.API_CALL);

        this.setList(steps);
    }

    @Override
    public final Map<String, PhotoUriContent> getPhotoContents() {
        // The map is built only once. If the image URL changes later, the cached result does not
        // change.
        if (photoContents == null) {
            photoContents = new HashMap<>();
            String imageUrl = this.writeParam.getImageUrl();
            // A null or empty image URL gives an empty map, so no photo is uploaded.
            if (imageUrl != null && imageUrl.length() != 0) {
                PhotoUriContent data = new PhotoUriContent(Uri.parse(this.writeParam.getImageUrl()));
                // The key is the content's hashCode as a decimal string. There is at most one
                // entry.
                photoContents.put(String.valueOf(data.hashCode()), data);
            }
        }
        return photoContents;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The PostingTask fields are written here in the order that PostingTask(Parcel) reads
        // them, because the constructor calls super(parcel) first.
        parcel.writeSerializable(this.state);
        parcel.writeInt(this.postingId);
        parcel.writeSerializable(this.list);
        parcel.writeString(this.text);
        parcel.writeParcelable(this.writeParam, flags);
        parcel.writeInt(this.index);
        parcel.writeInt(this.progress);
        parcel.writeParcelable(this.writeResponse, flags);
    }

}
