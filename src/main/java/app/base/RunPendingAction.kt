/*
 * Runs each non-null pending task in order, then empties the list.
 */
package app.base

class RunPendingAction(private val stack: PageStack) : () -> Unit {
    override fun invoke() {
        stack.pendingTasks.forEach {
            // Null entries are skipped rather than stopping the loop.
            it ?: return@forEach
            it.run()
        }
        stack.pendingTasks.clear()
    }
}
