/*
 * Dismisses the current popup dialog, always when force is set, otherwise unless its dispatcher's
 * onCloseRequested returns true.
 */
package com.navercorp.nng.android.sdk

internal class ConditionalDismissAction(
    private val force: Boolean
) : () -> Unit {

    override fun invoke() {
        val dialog = CurrentActivityHolder.dialog

        if (force) {
            dialog?.dismiss()
        } else if (dialog?.dispatcher?.onCloseRequested() != true) {
            CurrentActivityHolder.dialog?.dismiss()
        }
    }
}
