/*
 * UI-thread callback that shows a shared progress dialog before the request and dismisses it
 * whatever the outcome. The dialog appears only when the context is an Activity.
 */
package com.navercorp.nng.android.sdk.api

import android.app.Activity
import android.content.Context
import com.navercorp.nng.android.sdk.api.util.progress.ProgressDialogHelper

abstract class ApiCallbackForUiThreadWithProgress<T : Any>(private val context: Context?) : ApiCallbackForUiThread<T>() {

    override fun onPostExecute(isSuccess: Boolean) {
        super.onPostExecute(isSuccess)
        // Also runs when no network skipped onPreExecute, so dismiss can be called with no dialog
        // shown.
        ProgressDialogHelper.dismiss()
    }

    override fun onPreExecute() {
        super.onPreExecute()
        context?.let {
            if(context is Activity) {
                ProgressDialogHelper.show(context)
            }
        }
    }
}
