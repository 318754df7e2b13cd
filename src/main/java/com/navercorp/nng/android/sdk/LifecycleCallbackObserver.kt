/*
 * Lifecycle listener for a hidden fragment: on each onStop it passes the holder's element to
 * callback. Every other lifecycle event is ignored, so the callback may run more than once.
 */
package com.navercorp.nng.android.sdk

import androidx.lifecycle.LifecycleOwner
import app.base.LifecycleCallbacks
import kotlin.jvm.internal.Ref

internal class LifecycleCallbackObserver(
    private val callback: (Any?) -> Unit,
    private val holder: Ref.ObjectRef<*>
) : LifecycleCallbacks {

    override fun onCreate2(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
        callback.invoke(holder.element)
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }
}
