/*
 * Holds the event type, the posting and the error text that PostingHandler puts into a broadcast.
 */
package app.posting;

import app.posting.model.FeedPost;

public final class PostingMessage {
    public BroadcastType broadType;
    public FeedPost postingData;
    public String errorMessage;
}
