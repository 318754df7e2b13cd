/*
 * Removes the top back-stack entry's view, notifies observers with the remaining depth, and
 * reactivates the new top page, all while holding the stack's lock.
 */
package app.base

import android.view.View
import com.navercorp.nng.android.sdk.ui.custom.IndicatorView

class PopStackAction(
    private val stack: PageStack,
) : () -> Unit {
    override fun invoke() {
        synchronized(stack) {
            if (stack.recordStack.isEmpty()) return
            val last = stack.recordStack.peek()
            // An entry without content makes the call return without popping anything.
            val content = last?.content ?: return
            val record = stack.recordStack.pop()
            // fragmentViews holds string keys, matched by the entry's toString.
            stack.fragmentViews.remove(record.toString())
            content.parentView?.removeView(content)
            // Size after the pop; for example, three entries leave depth 2.
            val size = stack.recordStack.size
            stack.observers.forEach {
                it.onBackStackPopped(record, size)
            }
            val topRecord = stack.topRecord ?: return
            val topContent = topRecord.content ?: return
            topContent.visibility = View.VISIBLE
            topContent.onActivated()
            topContent.viewPagerCallback?.let {
                // The cast throws if the callback is not an IndicatorView.
                it as IndicatorView
                // A maxIndicator of zero or less hides the indicator.
                if (it.maxIndicator <= 0) {
                    it.visibility = View.GONE
                } else {
                    it.visibility = View.VISIBLE
                }
            }
            topContent.visibility = View.VISIBLE
        }
    }
}
