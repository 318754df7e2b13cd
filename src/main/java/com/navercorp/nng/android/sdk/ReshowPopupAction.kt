/*
 * Shows the popup stored in CurrentActivityHolder.dialog again.
 */
package com.navercorp.nng.android.sdk

internal object ReshowPopupAction : () -> Unit {

    /**
     * Does nothing when no popup is current.
     */
    override fun invoke() {
        CurrentActivityHolder.dialog?.show()
    }
}
