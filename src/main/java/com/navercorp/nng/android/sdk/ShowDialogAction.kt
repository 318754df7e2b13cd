package com.navercorp.nng.android.sdk

internal object ShowDialogAction : () -> Unit {

    /**
     * Does nothing when no lifecycle dialog is current.
     */
    override fun invoke() {
        val dialog = CurrentActivityHolder.dialog
        dialog?.show()
    }
}
