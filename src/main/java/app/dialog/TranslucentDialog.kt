/*
 * A Dialog built with a caller-given theme resource that also implements the dismiss listener
 * interface.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface

internal class TranslucentDialog(context: Context, themeResId: Int) : Dialog(context, themeResId), DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        TODO("Not yet implemented")
    }
}
