package com.navercorp.nng.android.sdk

import com.navercorp.nng.android.sdk.api.exception.ApiCallExceptionHandler
import app.permission.ToastHelper

internal class ApiErrorToastHandler : ApiCallExceptionHandler() {

    /**
     * Keeps the base error handling, then shows the error message to the user as a toast.
     */
    override fun onErrors(errorCode: Int, detailCode: Int, errorMessage: String) {
        super.onErrors(errorCode, detailCode, errorMessage)
        ToastHelper.show(errorMessage)
    }
}
