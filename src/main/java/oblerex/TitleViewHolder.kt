/*
 * Row holder for the title: a TextInputWatcher is attached once when the holder is created, and
 * bind stores the DraftTextContent before writing its text into the field, which also notifies the
 * watcher.
 */
package oblerex

import android.view.View
import android.widget.EditText
import com.navercorp.nng.android.sdk.R

class TitleViewHolder(adapter: ObleRexAdapter, itemView: View) : BaseWriteViewHolder(adapter, itemView) {
    var titleContent: DraftTextContent? = null

    init {
        textWatcher = TextInputWatcher(this, adapter.fragment)
        editText = itemView.findViewById<EditText>(R.id.item_feed_write_title_edit_tv)
        editText?.addTextChangedListener(textWatcher)
    }

    override fun bind(item: Any) {
        val content = item as DraftTextContent
        this.titleContent = content
        editText?.setText(content.text)
    }
}
