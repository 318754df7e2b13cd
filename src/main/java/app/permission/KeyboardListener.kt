/*
 * Told when the keyboard opens or closes, with content and bar heights.
 */
package app.permission

interface KeyboardListener {
    fun onKeyboardStateChanged(
        opened: Boolean,
        heightOfContentBottom: Int,
        statusBarHeight: Int,
        navigationBarHeight: Int
    )
}
