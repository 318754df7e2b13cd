/*
 * Deferred call of removePermissionFragment for the activity given at construction.
 */
package com.navercorp.nng.android.sdk

import android.app.Activity

internal class RemovePermissionFragmentAction(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        removePermissionFragment(activity)
    }
}
