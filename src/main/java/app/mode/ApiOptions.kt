/*
 * Per-call options; DEFAULT is one shared instance with late loading off.
 */
package app.mode

class ApiOptions(val allowLateLoad: Boolean = false) {
    companion object {
        val DEFAULT = ApiOptions()
    }
}
