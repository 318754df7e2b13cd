/*
 * Detects the soft keyboard by placing an invisible popup over a parent view. On every global
 * layout pass, it measures how far the visible window frame stops short of the real screen bottom.
 * show must run first, because it creates the content view, stores the primary listener and
 * registers the layout listener. ScreenUtil.instance must already be set, or the checks throw.
 * Open heights are saved per orientation in DevicePrefs. State changes go to the primary listener
 * first, then to each live weak listener.
 */
package app.permission

import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import app.prefs.DevicePrefs
import logging.LogManager
import logging.TagLogger
import java.lang.ref.WeakReference
import java.util.ArrayList

class KeyboardDetector : PopupWindow() {
    var keyboardOpen: Boolean = false

    var screenSize: Point? = null

    /**
     * Uses the height last saved for the current orientation. Zero means nothing has been saved
     * yet and falls back to halfHeight.
     */
    val keyboardHeight: Int
        get() {
            if (contentView.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return DevicePrefs().let { prefs ->
                    prefs.getValue(prefs.landsHeightKey, 0) as Int
                }.let {
                    return@let if (it > 0) it else halfHeight
                }
            }

            return DevicePrefs().let { prefs ->
                prefs.getValue(prefs.portlHeightKey, 0) as Int
            }.let {
                return@let if (it > 0) it else halfHeight
            }
        }

    lateinit var listener: KeyboardListener

    /**
     * Landscape takes half the shorter side and portrait half the longer: a 1080x2340 portrait
     * screen gives 1170, and a 2340x1080 landscape screen gives 540. Without a screen size, fixed
     * defaults apply.
     */
    val halfHeight: Int
        get() {
            if (screenSize != null) {
                return ((if (contentView.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (screenSize!!.x >= screenSize!!.y) screenSize!!.y else screenSize!!.x
                } else {
                    if (screenSize!!.x <= screenSize!!.y) screenSize!!.y else screenSize!!.x
                }) / 2)
            }

            if (contentView.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return 480
            }

            return 640
        }

    val logger: TagLogger = LogManager.createLogger("KeyboardDetector")

    /**
     * Collected referents are skipped during notification but stay in the list until
     * dismissAndClear.
     */
    val weakListeners = ArrayList<WeakReference<KeyboardListener>>()


    /**
     * detect if soft keyboard is visible or not
     */
    fun checkKeyboardState() {
        // Replaces the size stored by show with the real full-display size, so the gap below is
        // measured against the whole screen height.
        screenSize = ScreenUtil.instance?.realScreenSize
            ?: throw IllegalStateException("Not Initialized. Call CurrentScreen.initInstance() first")

        val visibleFrame = Rect()
        contentView.getWindowVisibleDisplayFrame(visibleFrame)
        // Example: a real height of 2340 and a visible bottom of 1440 give 900, which is above
        // 300, so the keyboard counts as open. A gap of 126 left by a navigation bar alone counts
        // as closed.
        val bottom = screenSize!!.y - visibleFrame.bottom
        var isOpen = bottom > 300

        // Remember the last seen keyboard height per orientation
        if (isOpen) {
            if (contentView.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                DevicePrefs().apply { putValue(bottom, landsHeightKey) }
            } else {
                DevicePrefs().apply { putValue(bottom, portlHeightKey) }
            }
        }

        logger.debug(
            "KeyBoardDetector KeyboardHeight=%s,landscape=%s, open=%s",
            keyboardHeight, (contentView.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE), isOpen
        )

        // Listeners fire only on a transition, not on every layout pass. The reported content
        // bottom is the real height minus keyboardHeight, e.g. 2340 - 900 = 1440.
        if (keyboardOpen != isOpen) {
            keyboardOpen = isOpen

            val screenUtil = ScreenUtil.instance
                ?: throw IllegalStateException("Not Initialized. Call CurrentScreen.initInstance() first")

            listener.onKeyboardStateChanged(
                opened = isOpen,
                heightOfContentBottom = screenUtil.realScreenSize.y - keyboardHeight,
                statusBarHeight = screenUtil.statusBarHeight,
                navigationBarHeight = screenUtil.navigationBarHeight
            )

            for (weakListener in weakListeners) {
                val liveListener = weakListener.get() ?: continue
                liveListener.onKeyboardStateChanged(
                    opened = isOpen,
                    heightOfContentBottom = screenUtil.realScreenSize.y - keyboardHeight,
                    statusBarHeight = screenUtil.statusBarHeight,
                    navigationBarHeight = screenUtil.navigationBarHeight
                )
            }
        }
        this.keyboardOpen = isOpen
    }


    val layoutListener =
        ViewTreeObserver.OnGlobalLayoutListener { checkKeyboardState() }


    /**
     * call when we need know soft key state
     * @param parentView
     * @param listener
     */
    fun show(parentView: View, listener: KeyboardListener) {
        // The empty FrameLayout takes neither touches nor focus, so the popup serves only to
        // observe layout changes.
        this.contentView = FrameLayout(parentView.context)
        this.setWindowLayoutMode(0, 0)
        setTouchable(false)
        setFocusable(false)
        setOutsideTouchable(true)

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)

        this.listener = listener

        screenSize = ScreenUtil.instance?.screenSize
            ?: throw IllegalStateException("Not Initialized. Call CurrentScreen.initInstance() first")

        // Each layout of the content view runs checkKeyboardState. dismissAndClear removes this
        // same listener object.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener)

        showAtLocation(parentView, Gravity.TOP, 0, 0)
    }

    /**
     * Keeps the primary listener and clears only the weak listeners.
     */
    fun dismissAndClear() {
        dismiss()
        contentView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        weakListeners.clear()
    }
}
