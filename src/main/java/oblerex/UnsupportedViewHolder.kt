/*
 * Row holder whose bind ignores its item, so the row shows only what its item view already holds.
 */
package oblerex

import android.view.View

/**
 * Row for content the write screen cannot show.
 */
class UnsupportedViewHolder(adapter: ObleRexAdapter, itemView: View) : BaseWriteViewHolder(adapter, itemView) {
    override fun bind(item: Any) {
    }
}
