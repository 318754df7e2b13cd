/*
 * Reports whether the active network is connected. The no-argument form checks with Sdk.context,
 * and no active network at all counts as not connected, through the == true test.
 */
package app.permission

import android.content.Context
import android.net.ConnectivityManager
import app.constants.Sdk

object NetworkUtil {
    fun isConnected(): Boolean = isConnected(Sdk.context)

    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
