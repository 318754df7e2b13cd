/*
 * Shows a list of SimpleFeed entries in a RecyclerView. Each entry's privateUserBlock flag picks
 * either the blocked layout or the normal row layout. Binding the last row asks the
 * pagingController's delegate to load more articles until its pagingFinished flag is set. Appended
 * feeds then become new last rows, and those trigger the next load.
 */
package app.feed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.banner.ServiceHolder
import com.navercorp.nng.android.sdk.R
import com.navercorp.nng.android.sdk.api.entity.community.SimpleFeed

class FeedListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list; getItemCount and getItemViewType read it directly, with no copy.
     */
    val feeds: ArrayList<SimpleFeed> = ArrayList()
    /**
     * When this is null, reaching the last row loads nothing more.
     */
    var pagingController: ServiceHolder? = null

    override fun getItemCount(): Int {
        return feeds.size
    }

    override fun getItemViewType(position: Int): Int {
        if (feeds[position].privateUserBlock) {
            return BLOCKED_USER_VIEW_TYPE
        } else {
            return NORMAL_VIEW_TYPE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only returns FeedViewHolder subclasses.
        val viewHolder = holder as FeedViewHolder
        // This guard skips a position that lies beyond the current list.
        if (position < feeds.size) {
            // The isLast flag lets the row hide its bottom divider.
            viewHolder.bind(feeds[position], position == feeds.size - 1)
            if (position == feeds.size - 1) {
                pagingController?.also {
                    if (!it.delegate.pagingFinished) {
                        // Requests more articles for the same board. With 10 feeds, binding
                        // position 9 fires this, and it fires again on every rebind of that row
                        // until pagingFinished turns true.
                        it.delegate.loadArticles(it.delegate.boardId, false)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Blocked rows use -1, kept apart from the normal type 0.
        if (viewType == BLOCKED_USER_VIEW_TYPE) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.nng_frag_feed_list_block_item, parent, false) as ViewGroup
            return BlockedFeedViewHolder(parent.context, view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.nng_frag_feed_list_item, parent, false) as ViewGroup
            return NormalFeedViewHolder(parent.context, view)
        }
    }

    companion object {
        const val NORMAL_VIEW_TYPE = 0
        private const val BLOCKED_USER_VIEW_TYPE = -1
    }
}
