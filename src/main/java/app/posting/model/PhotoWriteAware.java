/*
 * Declares the single getter through which the String-keyed photo map is read.
 */
package app.posting.model;

import com.navercorp.nng.android.sdk.api.entity.community.PhotoUriContent;

import java.util.Map;

/**
 * A posting that carries photos still to upload, keyed by a String.
 */
public interface PhotoWriteAware {
    Map<String, PhotoUriContent> getPhotoContents();
}
