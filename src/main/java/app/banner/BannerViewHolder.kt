/*
 * Base for banner holders; each subclass fills its view from one BannerEntry.
 */
package app.banner

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal abstract class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(entry: BannerEntry)
}
