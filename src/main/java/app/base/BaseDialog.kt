/*
 * Builds a dialog that is its own lifecycle owner. Window callbacks for create, attach, detach and
 * dismiss drive its own registry, and a PageStack dispatcher built on that registry is forwarded
 * create and start steps only while the host lifecycle is far enough along. It copies the host
 * activity's window flags and system UI visibility onto its own window so the two match. It posts
 * load and unload notices to the SDK listener on the UI thread, and it offers back presses to the
 * dispatcher first.
 */
package app.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.permission.KeyboardListener
import com.navercorp.nng.android.sdk.R
import com.navercorp.nng.android.sdk.runOnUiThread
import logging.LogManager

abstract class BaseDialog(context: Context,
                          private val hostLifecycle: LifecycleRegistry,
                          themeResId: Int) : Dialog(context, themeResId),
        LifecycleOwner, LifecycleCallbacks, BackStackListener, KeyboardListener {

    /**
     * The dialog's own lifecycle, separate from hostLifecycle; getLifecycle returns it and the
     * dispatcher is built on it.
     */
    private val registry = LifecycleRegistry(this)

    init {
        LogManager.createLogger("BaseDialog")
    }

    val dispatcher = PageStack(this.registry)

    init {
        // This must follow the dispatcher initializer, since property initializers and init blocks
        // run in declaration order.
        this.dispatcher.addObserver(this)
    }

    /**
     * Unwraps the context to an Activity. A wrapper is checked only one level deep through
     * baseContext, then the context itself is checked; deeper wrapping gives null.
     */
    fun getActivity(): Activity? {
        val context = getContext()
        if (context is ContextThemeWrapper) {
            val baseContext = context.baseContext
            if (baseContext is Activity) {
                return baseContext
            }
        }
        if (context is ContextWrapper) {
            val baseContext = context.baseContext
            if (baseContext is Activity) {
                return baseContext
            }
        }
        if (context is Activity) {
            return context
        }
        return null
    }

    /**
     * Acts only while the host is at least STARTED. It forwards create to the dispatcher and sets
     * this window's visibility to the host decor's value ORed with 4354.
     */
    final override fun onCreate2(owner: LifecycleOwner) {
        if (this.hostLifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            this.dispatcher.onCreate2(this)
            val window = getWindow()
            if (window != null) {
                val activity = getActivity()
                if (activity != null) {
                    val uiOptions = activity.window.decorView.systemUiVisibility or 4354
                    window.decorView.systemUiVisibility = uiOptions
                }
            }
        }
    }

    /**
     * When the keyboard is open (full is true), visibility is replaced with the immersive flag
     * alone, but only in portrait. When it is closed, the host's visibility ORed with 4354 is
     * restored. With no window or no activity, nothing changes.
     */
    fun applyFullscreen(full: Boolean) {
        val orientation = getContext().resources.configuration.orientation
        val isLandscapeMode = orientation == Configuration.ORIENTATION_LANDSCAPE
        if (!full) {
            val wnd = window ?: return
            val activity = getActivity() ?: return
            wnd.decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility or 4354
        } else {
            if (isLandscapeMode) {
                return
            }
            val wnd = window ?: return
            getActivity() ?: return
            wnd.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE
        }
    }
    override fun onKeyboardStateChanged(opened: Boolean, heightOfContentBottom: Int, statusBarHeight: Int, navigationBarHeight: Int) {
        applyFullscreen(opened)
    }

    /**
     * Runs after the local layout params get their flags, but before the dim, the animation and
     * the params are written back to the window.
     */
    open fun onPrepareWindow() {
    }

    /**
     * Forwards start only when the host is RESUMED; the detach path calls the dispatcher directly
     * instead.
     */
    final override fun onStart(owner: LifecycleOwner) {
        if (this.hostLifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            this.dispatcher.onStart(this)
        }
    }

    final override fun onResume(owner: LifecycleOwner) {
    }

    final override fun onPause(owner: LifecycleOwner) {
    }

    /**
     * The registry reaches DESTROYED only after the dialog is dismissed.
     */
    override fun dismiss() {
        super.dismiss()
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        runOnUiThread(SdkUnloadedNotifier)
    }

    final override fun onStop(owner: LifecycleOwner) {
    }

    final override fun onDestroy(owner: LifecycleOwner) {
    }

    final override fun getLifecycle(): Lifecycle = this.registry

    /**
     * Handling ON_RESUME moves the registry through STARTED to RESUMED. It then posts the
     * dispatcher's pending action and forwards create if the host is RESUMED.
     */
    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        runOnUiThread(RunPendingAction(dispatcher))
        if (this.hostLifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            this.dispatcher.onCreate2(this)
        }
    }

    /**
     * The default close happens only when the dispatcher returns false.
     */
    final override fun onBackPressed() {
        if (!this.dispatcher.onBackPressed()) {
            super.onBackPressed()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        runOnUiThread(SdkLoadedNotifier)
    }

    /**
     * Start, when the host is RESUMED, and then pause reach the dispatcher before the own registry
     * drops to STARTED through ON_PAUSE.
     */
    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (this.hostLifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            this.dispatcher.onStart(this)
        }
        this.dispatcher.onPause(this)
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    }

    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Each time focus returns, the host's system UI flags are copied again.
            onCreate2(this)
        }
    }

    /**
     * Before showing, the window takes the host's flags plus dim-behind, not-touch-modal and
     * watch-outside. It also gets a 0.7 dim, the dialog animation, a transparent background and
     * navigation bar, and no resizing for the keyboard. Without a window or activity, the dialog
     * shows with its defaults.
     */
    override fun show() {
        val wnd = window
        if (wnd != null && getActivity() != null) {
            val activity = getActivity() as Activity
            val mainActivityWindow = activity.window
            val lp = wnd.attributes
            lp.flags = mainActivityWindow.attributes.flags or
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH

            onPrepareWindow()

            lp.dimAmount = 0.7f
            lp.windowAnimations = R.style.CustomDialog_Animation
            wnd.attributes = lp


            wnd.setNavigationBarColor(Color.TRANSPARENT)
            wnd.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            wnd.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))



            val ui = mainActivityWindow.decorView.systemUiVisibility or 4354

            // Shown unfocusable so the copied system UI flags are kept, then made focusable again.
            wnd.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            wnd.decorView.systemUiVisibility = ui
        }
        super.show()
        val wndFinalForFlagClear = window ?: return
        // Clearing happens after super.show(), so the window has already been shown as
        // unfocusable.
        wndFinalForFlagClear.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

    }
}
