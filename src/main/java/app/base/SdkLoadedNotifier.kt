package app.base

import com.navercorp.nng.android.sdk.CurrentActivityHolder

// Tells the SDK callback listener that the SDK UI was loaded.
object SdkLoadedNotifier : () -> Unit {
    /**
     * Does nothing when no listener is registered.
     */
    override fun invoke() { CurrentActivityHolder.listener?.onSdkDidLoaded() }
}
