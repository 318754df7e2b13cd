/*
 * Runs when the lounge's board fetch succeeds and also when it fails. It asks the owner to show
 * the lounge-joined state with the lounge name and a BoardSelectCallback that will select the
 * given board.
 */
package app.banner

import com.navercorp.nng.android.sdk.api.entity.community.Board
import com.navercorp.nng.android.sdk.api.entity.community.SimpleLounge
import kotlin.jvm.internal.Ref

class LoungeBoardLoadAction(
    private val owner: FeedListFragment,
    private val lounge: SimpleLounge,
    private val onSelected: BoardSelectedHandler,
    private val board: Board,
    private val writable: Ref.BooleanRef
) : () -> Unit {

    /**
     * writable is read only when the BoardSelectCallback runs, not when this action is built.
     */
    override fun invoke() {
        // A null lounge name is passed as an empty string.
        val loungeName: String = lounge.loungeName ?: ""
        owner.showLoungeJoined(
            loungeName,
            BoardSelectCallback(onSelected = onSelected, board, writable)
        )
    }
}
