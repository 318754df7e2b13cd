/*
 * Row holder for one attached photo: bind loads a PhotoUriContent's URI into the image, tapping
 * the image toggles a selection overlay, and the remove button deletes a photo through the
 * adapter.
 */
package oblerex

import android.view.View
import android.widget.ImageView
import app.image.ImageLoader
import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.R
import com.navercorp.nng.android.sdk.api.entity.community.Content
import com.navercorp.nng.android.sdk.api.entity.community.PhotoUriContent

class PhotoViewHolder(adapter: ObleRexAdapter, itemView: View) : BaseWriteViewHolder(adapter, itemView) {
    val photoView: ImageView = itemView.findViewById(R.id.item_feed_write_photo_iv)!!
    val selectedView: View = itemView.findViewById(R.id.item_feed_write_selected)!!

    init {
        val removeView: View = itemView.findViewById(R.id.remove_photo)!!
        photoView.setOnClickListener {
            toggleSelectedVisibility(this, it)
        }
        val fragment = adapter.fragment
        removeView.setOnClickListener {
            removePhoto(fragment, this, it)
        }
    }

    override fun bind(item: Any) {
        item as Content
        // Other Content types leave the image view as it is.
        when (item) {
            is PhotoUriContent -> ImageLoader.loadImage(CurrentActivityHolder.activity, "${item.photoUri}", photoView, false)
        }
    }

    companion object {
        fun toggleSelectedVisibility(self: PhotoViewHolder, view: View) {
            // Flips between VISIBLE and GONE; INVISIBLE counts as not visible and becomes VISIBLE.
            self.selectedView.setVisibility(if (self.selectedView.getVisibility() == View.VISIBLE) View.GONE else View.VISIBLE)
        }

        fun removePhoto(fragment: ObleRexFragment, self: PhotoViewHolder, view: View) {
            // Nothing happens when the fragment has no adapter.
            val adapter = fragment.adapter ?: return
            // The check and the lookup below both use fragment.TYPE_UPLOAD_PHOTO as the position
            // and the index.
            if (adapter.getItemViewType(fragment.TYPE_UPLOAD_PHOTO) == fragment.TYPE_UPLOAD_PHOTO) {
                fragment.adapter?.also {
                    with(it) {
                        // Look the item up once so every list is cleared of the same entry
                        val item = photoItems[fragment.TYPE_UPLOAD_PHOTO]
                        // Each removeFrom call skips a list that lacks the item and sends a
                        // notification only for a removal it makes.
                        removeFromTop(item)
                        removeFromPhotos(item)
                        removeFromBottom(item)
                    }
                }
                self.selectedView.setVisibility(View.GONE)
            }
        }
    }
}
