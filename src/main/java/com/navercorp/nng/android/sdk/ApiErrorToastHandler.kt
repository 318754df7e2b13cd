/*
 * Handles failed API calls by running the base exception handling first, then showing the error
 * message as a toast.
 */
package com.navercorp.nng.android.sdk

import com.navercorp.nng.android.sdk.api.exception.ApiCallExceptionHandler
import app.permission.ToastHelper

internal class ApiErrorToastHandler : ApiCallExceptionHandler() {

    override fun onErrors(statusCode: Int, errorCode: Int, errorMessage: String) {
        super.onErrors(statusCode, errorCode, errorMessage)
        ToastHelper.show(errorMessage)
    }
}
