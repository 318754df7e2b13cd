/*
 * Sets a top offset of spacing pixels on every row after the first. Position 0, and a view with no
 * adapter position (-1), keep a zero offset.
 */
package app.banner

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts spacing pixels between banner rows, none above the first.
 */
internal class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = spacing
        }
    }
}
