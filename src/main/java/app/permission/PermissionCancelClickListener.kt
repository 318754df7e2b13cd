/*
 * On click, the callback waiting under the type's request code gets false and is then removed.
 * With none waiting, nothing runs. The dialog and button arguments are ignored.
 */
package app.permission

import android.content.DialogInterface

/**
 * Tells the waiting caller that the permission was refused, and forgets its callback.
 */
class PermissionCancelClickListener(private val type: PermissionType) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        PermissionRequester.pendingCallbacks[type.requestCode]?.invoke(false)
        PermissionRequester.pendingCallbacks.remove(type.requestCode)
    }
}
