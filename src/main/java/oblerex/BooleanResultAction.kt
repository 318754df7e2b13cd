/*
 * Ignores its Boolean result and runs the wrapped board fetch.
 */
package oblerex

class BooleanResultAction(private val callback: FetchBoardsAction) : (Boolean) ->Unit {
    override fun invoke(value: Boolean) {
        callback()
    }
}
