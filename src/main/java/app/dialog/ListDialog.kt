/*
 * Shows a selectable list of DialogOption entries with an optional title and section headers, and
 * sends tracking events when it opens and when its close button is tapped. onCreate, which runs on
 * first show, logs the scene entry and sets the list's window animation. populateItems needs a
 * content view holding these ids to be set already. It hooks up dismissal and the title, then adds
 * one view per option. Choosing a row calls the caller's listener with that row view and then
 * dismisses.
 */
package app.dialog

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.tracking.SdkEvent
import app.tracking.SdkGroupEvent
import com.navercorp.nng.android.core.jackpot.JackpotEvent
import com.navercorp.nng.android.core.jackpot.JackpotSendType
import com.navercorp.nng.android.sdk.R

internal class ListDialog(context: Activity) : FullScreenDialog(context) {
    lateinit var listItems: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // tracking
        val event = SdkGroupEvent.BOARD_LIST
        // Sent on each creation of the dialog, with group and classifier taken from
        // SdkGroupEvent.BOARD_LIST and the DIRECT send type.
        JackpotEvent().apply {
            params["action_id"] = "scene_enter"
            params["scene_id"] = event.group
            params["classifier"] = event.classifier
        }.send(JackpotSendType.DIRECT)

        // onCreate runs inside Dialog.show, after FullScreenDialog.show has set its own animation
        // style, so this style replaces that one.
        val params = window?.attributes
        params?.windowAnimations = R.style.SelectorDialog_Animation
        window?.attributes = params
    }


    fun populateItems(
        items: ArrayList<DialogOption>,
        title: String?,
        selected: String?,
        clickListener: View.OnClickListener
    ) {
        // A tap that reaches the root view closes the dialog without sending a tracking event.
        findViewById<FrameLayout>(R.id.root_view)!!.setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.title_close)!!.setOnClickListener {
            dismiss()
            val event = SdkEvent.BOARD_LIST_CLOSE
            // The classifier here is a fixed string rather than the event's own classifier.
            JackpotEvent().apply {
                params["action_id"] = "click"
                params["scene_id"] = event.group
                params["classifier"] = "sdk_board_list_close"
                }.send(JackpotSendType.DIRECT)
        }
        findViewById<TextView>(R.id.title_view)!!.also { titleView ->
            titleView.text = title
            titleView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        // Wraps the caller's listener so that each row click dismisses the dialog after notifying
        // the caller.
        val onClickListener = View.OnClickListener {
            clickListener.onClick(it)
            dismiss()
        }

        // Rows are only appended, so calling this again adds a second set. Items are inflated with
        // no parent, so addView gives them the container's default layout params.
        listItems = findViewById(R.id.nng_dlg_item_list)!!
        items.forEachIndexed { index, item ->
            // items without a type are skipped
            if (item.code == 0) return@forEachIndexed
            when(item.code) {
                1 -> {
                    val text = item.label
                    if (text.isNullOrEmpty()) {
                        // index counts every item, skipped ones included. An empty header at index
                        // 0 adds nothing, but an empty header placed after a code-0 item at index
                        // 0 still adds a divider.
                        if (index != 0) {
                            // divider
                            val view =
                                LayoutInflater.from(context).inflate(
                                    R.layout.common_dialog_listitem_divider_layout,
                                    null,
                                    false
                                )
                            listItems.addView(view)
                        }
                    } else {
                        val view =
                            LayoutInflater.from(context).inflate(
                                R.layout.common_dialog_listitem_bold_layout,
                                null,
                                false
                            )
                        // The header's own divider is shown for every header except one at index
                        // 0.
                        view.findViewById<View>(R.id.text_divider)!!.visibility =
                            if (index != 0) View.VISIBLE else View.GONE
                        val titleView = view.findViewById<TextView>(R.id.text)!!
                        titleView.text = text
                        listItems.addView(view)
                    }
                }
                // Codes 3 and 4 render the same way, and codes other than 0, 1, 3 or 4 add
                // nothing. For example, options [1 "", 3 "A", 1 "", 4 "B"] with selected "B" give
                // row A, a divider, then row B in bold.
                3,
                4 -> {
                    val view = LayoutInflater.from(context).inflate(
                        R.layout.common_dialog_listitem_layout,
                        null,
                        false
                    ) as TextView
                    view.text = item.label
                    view.setOnClickListener(onClickListener)
                    // Selection is a plain label match, so every row whose label equals selected
                    // is marked selected and shown bold.
                    view.isSelected = item.label == selected
                    view.typeface = if (view.isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                    listItems.addView(view)
                }
            }
        }
    }
}
