/*
 * Pass-through wrapper: the login result reaches the callback unchanged.
 */
package com.navercorp.nng.android.sdk

internal class LoginResultCallback(private val callback: (Boolean) -> Unit) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        callback(success)
    }
}
