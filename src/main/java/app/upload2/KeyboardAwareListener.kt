/*
 * Declares one getter returning the anchor view, which may be null.
 */
package app.upload2

import android.view.View

/**
 * A page that names the view the keyboard detector resizes; the chrome client keeps its page as one.
 */
interface KeyboardAwareListener {
    fun getAnchorViewUsingByKeyboardDetector(): View?
}
