/*
 * Row holder for the post body: one TextContentWatcher is attached when the holder is created, and
 * bind swaps in the item's TextContent and its text.
 */
package oblerex

import android.widget.EditText
import android.view.View
import com.navercorp.nng.android.sdk.R
import com.navercorp.nng.android.sdk.api.entity.community.TextContent

class BodyViewHolder(adapter: ObleRexAdapter, itemView: View) : BaseWriteViewHolder(adapter, itemView) {
    var textContent: TextContent? = null

    init {
        textWatcher = TextContentWatcher(this, adapter.fragment)
        editText = itemView.findViewById<EditText>(R.id.item_feed_write_body_edit_tv)
        editText?.addTextChangedListener(textWatcher)
    }

    override fun bind(item: Any) {
        val content = item as TextContent
        // This is set before setText, because setText notifies the attached watcher, and by then
        // this holder already points at the new content.
        this.textContent = content
        editText?.setText(content.text)
    }
}
