/*
 * Global slot for one FragmentManager; reading it before assignment throws.
 */
package com.navercorp.nng.android.sdk

import android.app.FragmentManager

internal object FragmentManagerHolder {
    lateinit var fragmentManager: FragmentManager
}
