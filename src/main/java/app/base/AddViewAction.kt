/*
 * Attaches a non-null page to a non-null container at full width and height, then marks it visible
 * and records it as the shared state's current page.
 */
package app.base

import android.view.View
import android.view.ViewGroup

class AddViewAction(
    private val page: BaseStackView?,
    private val container: ViewGroup?,
    private val state: StackState,
) : () -> Unit {
    override fun invoke() {
        page?.let { content ->
            container?.let {
                it.addView(
                    content,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
                content.parentView = it
                content.visibility = View.VISIBLE
                // Set only after the view is attached, so currentPage stays unchanged when either
                // side is null.
                state.currentPage = content
            }
        }
    }
}
