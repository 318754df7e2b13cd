/*
 * Holds blocked-user rows; it keeps the base no-op bind, so only the layout shows.
 */
package app.feed

import android.content.Context
import android.view.ViewGroup

class BlockedFeedViewHolder(context: Context, itemView: ViewGroup) :
    FeedViewHolder(itemView)
