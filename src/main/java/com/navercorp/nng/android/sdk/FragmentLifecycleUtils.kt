/*
 * Manages the hidden fragments and dialogs that an SDK popup lives in. createPopupDialog turns on
 * hardware acceleration if needed, adds a hidden HostFragment that has the dialog among its
 * listeners, and sets a dismiss listener that undoes both. showPopupPage reuses or creates that
 * dialog through CurrentActivityHolder and pushes a FragmentAttachBlock onto its dispatcher.
 * attachLifecycleFragment and removePermissionFragment add and remove a separate hidden fragment
 * under another tag. showTranslucentDialog shows a non-cancelable dialog that runs a callback on
 * dismiss. Each fragment helper first stores the activity's fragment manager in
 * FragmentManagerHolder.
 */
package com.navercorp.nng.android.sdk

import android.app.Activity
import android.app.Fragment
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.dialog.TranslucentDialog
import app.base.BaseStackView
import app.base.PopupDialog
import app.base.HostFragment
import com.navercorp.nng.android.sdk.view.ViewDialogCallback
import kotlin.jvm.internal.Ref

/**
 * Records the activity's fragment manager, then removes the fragment tagged
 * LIFECYCLE_PERMISSION_FRAGMENT_TAG if there is one; when there is none, nothing happens.
 */
internal fun removePermissionFragment(activity: Activity) {
    FragmentManagerHolder.fragmentManager = activity.fragmentManager

    val fragment: Fragment? =
        FragmentManagerHolder.fragmentManager.findFragmentByTag("LIFECYCLE_PERMISSION_FRAGMENT_TAG")

    if (null == fragment) {
        return
    } else {
        FragmentManagerHolder.fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        return
    }
}

internal fun showTranslucentDialog(
    activity: Activity,
    contentView: View?,
    callback: ViewDialogCallback
) {
    val listener = DialogInterface.OnDismissListener { callback.invoke() }
    val dialog = TranslucentDialog(activity, R.style.Theme_NNG_Android_Translucent).apply {
        setContentView(contentView!!)
        setCancelable(false)
        setOnDismissListener(listener)
        show()
    }

    CurrentActivityHolder.translucentDialog = dialog
}

internal fun showPopupPage(
    activity: Activity,
    pendingData: Any?,
    factory: (PopupDialog) -> BaseStackView
) {
    // Only one popup dialog exists at a time: it is reused while CurrentActivityHolder.dialog is
    // set, and the dismiss handler clears it.
    if (CurrentActivityHolder.dialog == null) {
        CurrentActivityHolder.dialog = createPopupDialog(activity)
    }

    CurrentActivityHolder.dialog?.let {
        it.dispatcher.push(FragmentAttachBlock(factory, it, pendingData))

        // The dialog is shown only if it is not already showing and has a window; later pushes
        // just add views to the open dialog.
        if (!it.isShowing && null != it.window) {
            it.show()
        }
    }
}

internal fun attachLifecycleFragment(activity: Activity, callback: (Any?) -> Unit) {
    FragmentManagerHolder.fragmentManager = activity.fragmentManager

    // The Ref holder is also handed to the observer, which passes its element to callback when the
    // fragment stops.
    val holder = Ref.ObjectRef<HostFragment>().apply {
        element = HostFragment()
    }

    val fragment = holder.element
    val observer = LifecycleCallbackObserver(callback, holder)

    fragment.listeners.add(observer)

    FragmentManagerHolder.fragmentManager
        .beginTransaction()
        .add(holder.element, "LIFECYCLE_PERMISSION_FRAGMENT_TAG")
        .hide(holder.element)
        .commitAllowingStateLoss()
}

/**
 * Runs when the popup is dismissed: clears its views, removes its hidden fragment, and
 * restores the window flag.
 */
private fun onDialogDismissed(
    hasFlagBefore: Ref.BooleanRef,
    activity: Activity,
    dialogInterface: DialogInterface?
) {
    (CurrentActivityHolder.dialog?.contentView as ViewGroup).removeAllViews()

    val fragment: Fragment? = FragmentManagerHolder.fragmentManager.findFragmentByTag("LIFECYCLE_FRAGMENT_TAG")

    when {
        fragment is HostFragment && CurrentActivityHolder.dialog != null -> {
            FragmentManagerHolder.fragmentManager
                .beginTransaction()
                .remove(fragment)
                .commitAllowingStateLoss()
        }
        else -> {}
    }

    // Restore the window flag only if it was turned on for this dialog.
    if (!hasFlagBefore.element) {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
    }

    // Cleared last because the steps above still read the dialog. The next showPopupPage
    // then builds a fresh one.
    CurrentActivityHolder.dialog = null
}

internal fun createPopupDialog(activity: Activity): PopupDialog {
    FragmentManagerHolder.fragmentManager = activity.fragmentManager

    // Example: if the window flags lack FLAG_HARDWARE_ACCELERATED, hasFlag is false, so the flag
    // is set here and cleared again on dismiss.
    val hasFlag = activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED != 0
    val hasFlagBefore = Ref.BooleanRef()
    hasFlagBefore.element = hasFlag

    if (!hasFlag) {
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
    }

    val fragment = HostFragment()

    val dialog = PopupDialog(
        activity,
        fragment.lifecycleRegistry,
        R.style.Theme_NNG_Android_Translucent
    )

    // The dialog is registered as a listener on the hidden fragment and also receives that
    // fragment's lifecycleRegistry.
    fragment.listeners.add(dialog)

    FragmentManagerHolder.fragmentManager
        .beginTransaction()
        .add(fragment, "LIFECYCLE_FRAGMENT_TAG")
        .hide(fragment)
        .commitAllowingStateLoss()

    val listener = DialogInterface.OnDismissListener { onDialogDismissed(hasFlagBefore, activity, it) }
    dialog.setOnDismissListener(listener)

    return dialog
}
