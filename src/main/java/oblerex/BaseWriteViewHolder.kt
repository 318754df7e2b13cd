/*
 * Shared base for the write-screen rows: subclasses may set the text watcher and edit text, and
 * render each item through bind.
 */
package oblerex

import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView

abstract class BaseWriteViewHolder(adapter: ObleRexAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {

    var textWatcher: TextWatcher? = null
    var editText: EditText? = null

    abstract fun bind(item: Any)
}
