/*
 * Renders the board-selection row and runs the choice flow. Tapping the row logs an event and
 * opens a list dialog of groups and boards. Tapping an option logs again and then either stores
 * that board or first asks the user to join. The selected label's tag holds the BoardContent being
 * edited; each path changes that object in place and then rebinds through the adapter.
 */
package oblerex

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import app.dialog.DialogOption
import app.dialog.ListDialogBuilder
import app.constants.AppGlobals
import app.tracking.SdkEvent
import com.navercorp.nng.android.core.jackpot.JackpotEvent
import com.navercorp.nng.android.core.jackpot.JackpotSendType
import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.R
import com.navercorp.nng.android.sdk.api.entity.community.Content
import com.navercorp.nng.android.sdk.showJoinDialog

class BoardViewHolder(adapter: ObleRexAdapter, itemView: View) : BaseWriteViewHolder(adapter, itemView) {

    /**
     * Its tag carries the BoardContent bound to this row, and every selection path reads it back
     * and changes it.
     */
    val selectedBoardView = itemView.findViewById<TextView>(R.id.item_feed_write_selected_board_tv)!!

    init {
        val fragment = adapter.fragment
        itemView.setOnClickListener { view ->
            showBoardDialog(fragment, this, view)
        }
    }

    override fun bind(item: Any) {
        selectedBoardView.tag = item as Content
        // An item that is not a BoardContent throws here; a null or empty name, as left by
        // BoardJoinCancelLambda, shows the placeholder.
        val boardName = (item as BoardContent).boardName
        if (boardName.isNullOrEmpty()) {
            selectedBoardView.text = "게시판 선택"
        } else {
            selectedBoardView.text = boardName
        }
    }

    companion object {
        val dismissBoardDialog: (DialogInterface) -> Unit = { dialog ->
        }

        val onBoardItemClicked: (List<DialogOption>, ObleRexFragment, BoardViewHolder, View) -> Unit = { items, fragment, holder, view ->
            if (view is TextView) {
                for (item in items) {
                    // The tapped option is found by comparing its label with the TextView text, so
                    // each option whose label matches runs the body below.
                    if (item.label == view.text) {
                        // The label is set at once, but the rebind requested at the end redraws
                        // the row from the tag's BoardContent, which changes only when a board is
                        // stored.
                        holder.selectedBoardView.text = view.text.toString()
                        for (board in fragment.writeableBoards ?: emptyList()) {
                            // Boards are matched by name, so every writable board with this label
                            // is logged and applied, in list order.
                            if (board.board?.boardName == item.label) {
                                val payload = mutableMapOf<String, Any?>().apply {
                                    this["lounge_id"] = AppGlobals.platformConfigs.nngConfig.platformId
                                    // The analytics payload falls back to board id 0, while the
                                    // stored content falls back to -1.
                                    this["board_id"] = board.board?.boardId ?: 0
                                }
                                val event = SdkEvent.BOARD_LIST_SELECT
                                val jackpotEvent = JackpotEvent()
                                jackpotEvent.params.put("action_id", "click")
                                jackpotEvent.params.put("scene_id", event.sceneId)
                                jackpotEvent.params.put("classifier", "sdk_board_list_item")
                                jackpotEvent.extras.putAll(payload)
                                jackpotEvent.send(JackpotSendType.DIRECT)
                                // A board flagged memberWriteBoard needs a joinStatus of JOIN;
                                // otherwise the choice waits for the join dialog's accept or
                                // cancel callback.
                                if (board.board?.memberWriteBoard == true && CurrentActivityHolder.currentUser?.joinStatus != "JOIN") {
                                    showJoinDialog("라운지에 가입해야 글을 쓸 수 있는 게시판입니다. 가입하시겠습니까?", BoardJoinLambda(holder, board, fragment), BoardJoinCancelLambda(holder, fragment))
                                } else {
                                    val boardContent = holder.selectedBoardView.tag as BoardContent
                                    boardContent.boardName = board.board?.boardName
                                    boardContent.boardId = board.board?.boardId ?: -1
                                    holder.selectedBoardView.tag = boardContent
                                    fragment.adapter?.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                }
                // This runs for every TextView tap, even when no option matches.
                fragment.adapter?.notifyDataSetChanged()
            }
        }

        /**
         * The click event is sent before the null check, so it is logged even when writeableBoards
         * is null and no dialog opens.
         */
        fun showBoardDialog(fragment: ObleRexFragment, holder: BoardViewHolder, view: View) {
            val event = SdkEvent.WRITE_SELECT_BOARD
            val params = HashMap<String, Any>()
            val jackpotEvent = JackpotEvent()
            jackpotEvent.params.put("action_id", "click")
            jackpotEvent.params.put("scene_id", event.sceneId)
            jackpotEvent.params.put("classifier", "sdk_write_select_board")
            jackpotEvent.extras.putAll(params)
            jackpotEvent.send(JackpotSendType.DIRECT)
            val boards = fragment.writeableBoards ?: return
            val items = ArrayList<DialogOption>()
            for (board in boards) {
                // BOARD_GROUP entries become options named after their group; other entries add an
                // option only when they carry a board.
                if (board.viewType == "BOARD_GROUP") {
                    items.add(DialogOption(1, board.groupName))
                } else {
                    board.board?.also { items.add(DialogOption(3, it.boardName)) }
                }

            }
            val context = fragment.parentActivity
            // The current label becomes the dialog's selected entry, so when nothing is chosen the
            // placeholder text is passed.
            val message = holder.selectedBoardView.text.toString()
            val listener = View.OnClickListener { onBoardItemClicked(items, fragment, holder, it) }
            val onDismissListener = DialogInterface.OnDismissListener { dismissBoardDialog(it) }
            val dialog = ListDialogBuilder(context).apply {
                title = "게시판 선택"
                this.items.addAll(items)
                this.selectedLabel = message
                this.itemClickListener = listener
                this.dismissListener = onDismissListener
            }.build()
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        }
    }

}
