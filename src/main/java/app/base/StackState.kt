/*
 * Shared mutable state: queued actions, the top record and the current page.
 */
package app.base

class StackState(
    stackingListener: BackHandler,
) {
    val records: MutableList<() -> Unit> = mutableListOf()
    var topRecord: BackStackEntry? = null
    var currentPage: BaseStackView? = null
}
