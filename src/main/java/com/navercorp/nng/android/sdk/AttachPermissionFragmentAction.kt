/*
 * The fragment from attachLifecycleFragment is cast to the platform Fragment before block gets it,
 * so any other type fails there.
 */
package com.navercorp.nng.android.sdk

import android.app.Activity
import android.app.Fragment

/**
 * Adds the hidden permission fragment to the activity and hands it to block once it is created.
 */
internal class AttachPermissionFragmentAction(
    private val activity: Activity,
    private val block: (Fragment) -> Unit
) : () -> Unit {
    override fun invoke() {
        attachLifecycleFragment(activity) { block(it as Fragment) }
    }
}
