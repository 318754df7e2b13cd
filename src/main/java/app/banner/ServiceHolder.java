/*
 * Wraps one FeedListFragment reference, fixed at construction, in a field named delegate.
 */
package app.banner;

public final class ServiceHolder {

    public final FeedListFragment delegate;

    public ServiceHolder(FeedListFragment delegate) {
        this.delegate = delegate;
    }
}
