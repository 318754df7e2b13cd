/*
 * Shows three content lists (top, photos, bottom) as one RecyclerView sequence, in that order. A
 * position is mapped to its list by subtracting the sizes of the lists before it. The view type
 * comes from the item's class, and each type gets its own holder layout. The removal helpers use
 * the same offsets to send exact notifyItemRemoved calls.
 */
package oblerex

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.navercorp.nng.android.sdk.R
import com.navercorp.nng.android.sdk.api.entity.community.Content
import com.navercorp.nng.android.sdk.api.entity.community.PhotoUriContent
import com.navercorp.nng.android.sdk.api.entity.community.TextContent

class ObleRexAdapter(val fragment: ObleRexFragment, layoutManager: LinearLayoutManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val topItems = ArrayList<Content>()
    /**
     * Photos sit between the top and bottom lists, so bottom positions shift whenever this list
     * changes size.
     */
    var photoItems: MutableList<Content> = ArrayList()
    val bottomItems = ArrayList<Content>()

    fun getTotalCount(): Int {
        return topItems.size + photoItems.size + bottomItems.size
    }

    fun getItemAt(position: Int): Any? {
        // The bound admits a position equal to the total, which matches no list and returns null.
        // Example: with 2 top, 3 photo and 1 bottom item, position 4 gives photoNo 2, and position
        // 5 gives bottomNo 0.
        if (position >= 0 && position <= topItems.size + photoItems.size + bottomItems.size) {
            if (topItems.size > position) {
                return topItems[position]
            }
            val photoNo = position - topItems.size
            if (photoItems.size > photoNo) {
                return photoItems[photoNo]
            }
            val bottomNo = position - topItems.size - photoItems.size
            if (bottomItems.size > bottomNo) {
                return bottomItems[bottomNo]
            }
        }
        return null
    }

    fun removeFromPhotos(item: Content) {
        val index = photoItems.indexOf(item)
        if (index == -1) {
            return
        }
        photoItems.removeAt(index)
        // A photo index is shifted by the top count: with 2 top items, photo index 1 is adapter
        // position 3.
        notifyItemRemoved(topItems.size + index)
    }

    fun removeFromBottom(item: Content) {
        val index = bottomItems.indexOf(item)
        if (index == -1) {
            return
        }
        bottomItems.removeAt(index)
        // Bottom entries follow the top and photo entries, so both sizes are added to the list
        // index.
        notifyItemRemoved(topItems.size + photoItems.size + index)
    }

    fun removeFromTop(item: Content) {
        val index = topItems.indexOf(item)
        if (index == -1) {
            return
        }
        topItems.removeAt(index)
        notifyItemRemoved(index)
    }

    override fun getItemCount(): Int {
        return getTotalCount()
    }

    override fun getItemViewType(position: Int): Int {
        // The first matching branch wins, so a DraftTextContent gets TYPE_TITLE even if it would
        // also match a later branch.
        return when (getItemAt(position)) {
            is BoardContent -> fragment.TYPE_BOARD
            is DraftTextContent -> fragment.TYPE_TITLE
            is TextContent -> fragment.TYPE_BODY
            is PhotoUriContent -> fragment.TYPE_UPLOAD_PHOTO
            else -> {
                fragment.TYPE_NOT_SUPPORT
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as BaseWriteViewHolder
        // A null from getItemAt fails this cast, so positions must stay below getItemCount.
        holder.bind(getItemAt(position) as Content)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View types are compared for equality with the fragment's values in order, and any type
        // not listed falls back to the unsupported layout.
        return when (viewType) {
            fragment.TYPE_BOARD -> BoardViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_feed_write_select_board, parent, false))
            fragment.TYPE_TITLE -> TitleViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_feed_write_title, parent, false))
            fragment.TYPE_BODY -> BodyViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_feed_write_body, parent, false))
            fragment.TYPE_UPLOAD_PHOTO -> PhotoViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_feed_write_upload_photo, parent, false))
            else -> {
                UnsupportedViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_feed_write_not_suppurt, parent, false))
            }
        }
    }
}
