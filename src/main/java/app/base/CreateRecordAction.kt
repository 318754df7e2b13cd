/*
 * Sets the state's top record to an entry for tagName and the current page.
 */
package app.base

class CreateRecordAction(
    val state: StackState,
    private val tagName: String,
) : () -> Unit {
    override fun invoke() {
        state.topRecord = BackStackEntry(tagName, state.currentPage)
    }
}
