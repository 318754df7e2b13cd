/*
 * Error handler that shows a fixed post-not-found toast and then hands the error on to the base
 * handler.
 */
package com.navercorp.nng.android.sdk

import app.permission.ToastHelper
import com.navercorp.nng.android.sdk.api.exception.ApiCallExceptionHandler

internal class PostNotFoundHandler : ApiCallExceptionHandler() {
    override fun onErrors(statusCode: Int, errorCode: Int, errorMessage: String) {
        ToastHelper.show("글이 삭제되었거나 찾을 수 없습니다.")
        super.onErrors(statusCode, errorCode, errorMessage)
    }
}
