/*
 * Builds a FrameLayout base for stacked pages that creates its content each time it is attached.
 * Attaching loads saved state, creates the view, links an anchor view to the keyboard detector and
 * delivers pendingData once. Detaching clears the page and its links. Attachment is tracked in its
 * own flag, which isAttachedToWindow returns and which gates measuring. Instance state is saved as
 * a Bundle that wraps the FrameLayout state and is handed to onLoadState on the next attach.
 */
package app.base

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.permission.KeyboardDetector
import logging.LogManager
import logging.TagLogger
import java.lang.ref.WeakReference

abstract class BaseStackView : FrameLayout {

    val logger : TagLogger = LogManager.createLogger("BaseStackView")

    var viewPagerCallback: ViewPagerCallback? = null
    var parentView: ViewGroup? = null
    var keyboardDetector: KeyboardDetector? = null
    var attached = false
    var arguments: Bundle? = null

    var savedInstanceState : Bundle? = null
    private val super_state_key = "bundle_super"

    /**
     * Data given to the page before it attaches; it is passed to onPendingData on the next attach
     * and then cleared, so it is delivered once.
     */
    var pendingData: Any? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    abstract fun createView(inflater: LayoutInflater): View?
    abstract fun onLoadState(savedInstanceState: Bundle?)

    abstract fun onPendingData(rawData: Any?)

    abstract fun onDeactivated()
    abstract fun onActivated()
    open fun onDetach() {
    }

    open fun onCleared() {
    }

    open fun onStopped() {
    }

    open fun onViewReady() {
    }

    open fun isInterceptingBack(): Boolean = false

    open fun getTagName(): String {
        return "Stack_" + hashCode()
    }

    /**
     * Follows the focused child of each level from this view downward and returns the first view
     * that is itself focused, or null when the chain ends.
     */
    fun getDeepestFocusedChild(): View? {
        var view: View? = this
        while (view != null) {
            if (view.isFocused) {
                return view
            }
            view = if (view is ViewGroup) {
                view.focusedChild
            } else {
                null
            }
        }
        return null
    }

    final override fun dispatchWindowFocusChanged(focus: Boolean) {
        super.dispatchWindowFocusChanged(focus)
    }

    open fun getAnchorViewUsingByKeyboardDetector(): View? {
        return null
    }

    private var keyboardListener: KeyboardDetectorListener? = null

    /**
     * Does nothing unless a subclass returns an anchor view; the listener is added only when
     * keyboardDetector is set.
     */
    open fun setupKeyboardDetector(view: View, savedInstanceState: Bundle?) {
        getAnchorViewUsingByKeyboardDetector()?.let {
            // Held weakly, so the detector does not keep this view alive; this view keeps it.
            keyboardListener = KeyboardDetectorListener(it, this)
            keyboardDetector?.weakListeners?.add(WeakReference(keyboardListener!!))
        }
    }

    /**
     * The flag is set first so measuring works, and state is loaded before createView. onViewReady
     * runs only when createView returns a view, and pending data is handled after it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        onLoadState(savedInstanceState)
        val inflater = LayoutInflater.from(context)
        val view = createView(inflater)
        view?.let {
            setupKeyboardDetector(it, savedInstanceState)
            onViewReady()
        }
        val rawData = pendingData
        rawData?.let {
            onPendingData(it)
            pendingData = null
        }
    }

    final override fun isAttachedToWindow(): Boolean {
        return attached
    }

    /**
     * Clears the flag so measuring stops, runs onCleared before onDetach, and drops the parent and
     * arguments references.
     */
    override fun onDetachedFromWindow() {
        attached = false
        onCleared()
        onDetach()
        parentView = null
        arguments = null
        super.onDetachedFromWindow()
    }

    // Measuring is skipped until the view has been attached.
    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (isAttachedToWindow) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * A Bundle is stored for the next attach and its wrapped superclass state is restored, or the
     * Bundle itself if none is wrapped; any other Parcelable goes straight to FrameLayout.
     */
    final override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is Bundle) {
            super.onRestoreInstanceState(state)
            return
        }
        savedInstanceState = state
        val sup = state.getParcelable<Parcelable>(super_state_key)
        if (sup != null) {
            super.onRestoreInstanceState(sup)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Each save replaces the stored Bundle with a new one holding only the superclass state under
     * the key.
     */
    final override fun onSaveInstanceState(): Parcelable? {
        savedInstanceState = Bundle()
        val superState = super.onSaveInstanceState()
        savedInstanceState?.putParcelable(super_state_key, superState)
        return savedInstanceState
    }
}
