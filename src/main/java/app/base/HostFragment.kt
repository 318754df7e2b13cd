/*
 * Fragment that publishes its own lifecycle through a LifecycleRegistry and forwards its callbacks
 * to registered listeners. It also sends activity results to an optional upload listener and
 * handles permission results for request codes listed in PermissionTypeCache. A denied or empty
 * permission result shows a dialog offering "later" or "settings". A full grant shows a toast,
 * then fires and drops the pending callback for that code. Listeners are cleared on destroy, so
 * each instance needs its own registrations.
 */
package app.base

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.dialog.DialogHelper
import app.permission.ActivityResultListener
import app.permission.LaterDialogListener
import app.permission.PermissionRequester
import app.permission.PermissionTypeCache
import app.permission.SettingsDialogListener
import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.R

class HostFragment : Fragment(), LifecycleOwner {

    /**
     * Driven only by this fragment's callbacks and returned from getLifecycle.
     */
    val lifecycleRegistry = LifecycleRegistry(this)
    /**
     * Receives every activity result while set; clearFileUploader drops it.
     */
    var fileUploader: ActivityResultListener? = null
    val listeners: MutableList<LifecycleCallbacks> = mutableListOf()

    fun clearFileUploader() {
        this.fileUploader = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        // forwarding
        listeners.forEach {
            it.onStop(this)
        }
    }

    override fun onResume() {
        super.onResume()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        // forwarding
        listeners.forEach {
            it.onCreate2(this)
        }
    }

    override fun onStart() {
        super.onStart()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        // forwarding
        listeners.forEach {
            it.onDestroy(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // forwarding
        listeners.forEach {
            it.onPause(this)
        }
        // On stop, pause and destroy, the registry event is sent after the listeners run, whereas
        // create, start and resume send it before them.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    override fun onDestroy() {
        super.onDestroy()
        // forwarding
        listeners.forEach {
            it.onResume(this)
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        // Cleared after the destroy event so listeners are not held past this instance.
        listeners.clear()
    }

    override fun onPause() {
        super.onPause()
        // forwarding
        listeners.forEach {
            it.onStart(this)
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fileUploader?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // Only the first cache entry whose requestCode matches handles the result; unmatched codes
        // fall through to the framework.
        var handled = false
        (0 until PermissionTypeCache.types.size()).map { PermissionTypeCache.types.valueAt(it) }.forEach { value ->
            if (!handled && requestCode == value.requestCode) {
                handled = true
                // The !! throws if the holder has no current activity.
                requestCode.handlePermissionResult(CurrentActivityHolder.activity!!, grantResults)
            }
        }
        if (!handled) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun Int.handlePermissionResult(activity: Activity, grantResults: IntArray) {
        // The dialog opens when any permission was refused or the array is empty; for example
        // [GRANTED, DENIED] and [] both show it, and only all-granted reaches the toast.
        if (grantResults.any {
                it != PackageManager.PERMISSION_GRANTED
            } || grantResults.size < 1) {
            DialogHelper.showDialog(
                activity, null,
                activity.getString(PermissionTypeCache.types[this]!!.descriptionResourceId),
                R.string.common_dialog_later,
                LaterDialogListener(PermissionTypeCache.types[this]!!),
                R.string.common_dialog_settings,
                SettingsDialogListener(activity), null, null, false
            )
        } else {
            Toast.makeText(activity, R.string.common_permission_grant_success, Toast.LENGTH_SHORT)
                .show()
            // The pending callback only ever receives true here; on refusal it stays registered.
            PermissionRequester.pendingCallbacks[this]?.invoke(true)
            PermissionRequester.pendingCallbacks.remove(this)
        }
    }

    companion object {
        const val REQUEST_NONE = 0
    }
}
