/*
 * Turns a failed API call into user-facing handling: processException picks a status code, error
 * code and message by exception type, passes them to onErrors, then logs the throwable. onErrors
 * may log the user out on an unauthorized status, then routes a known error code to
 * onErrorAlreadyDefined. By default that shows a toast, and subclasses can override the open
 * hooks.
 */
package com.navercorp.nng.android.sdk.api.exception

import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.R
import com.navercorp.nng.android.sdk.api.TypeStatusCode
import app.constants.Sdk
import logging.LogManager
import logging.TagLogger
import app.login.NaverLoginHelper
import app.permission.ToastHelper

open class ApiCallExceptionHandler {

    private val logger: TagLogger = LogManager.createLogger("ApiCallExceptionHandler")

    open fun onErrorAlreadyDefined(errorMessage: String, definedTypeErrorCode: TypeErrorCode) {
        ToastHelper.show(errorMessage)
    }

    open fun onNetworkDisconnected(e: Throwable?) {}

    open fun onErrors(statusCode: Int, errorCode: Int, errorMessage: String) {
        if (statusCode == TypeStatusCode.ERROR_NOT_AUTHORIZED.code) {
            // An unauthorized response ends the current login session
            CurrentActivityHolder.activity?.let { context ->
                if (NaverLoginHelper.instance == null) {
                    // A logout is only possible once NaverLoginHelper has an instance; when this
                    // throws, processException stops before sendErrorLog runs.
                    throw IllegalStateException("Not Initialized NaverLogin")
                }
                NaverLoginHelper.logout(context)
            }
        }
        // Only the first TypeErrorCode with a matching code is handled, and an unmatched code
        // produces no callback.
        TypeErrorCode.values().forEach {
            if (it.code == errorCode) {
                onErrorAlreadyDefined(errorMessage, it)
                return
            }
        }
    }

    fun processException(e: Throwable) {
        val defaultErrorMessage = Sdk.context.resources.getString(R.string.api_error_default_message)
        // The subclass branches must come before ApiCallException, which both of those types
        // extend. Only ServerErrorException keeps the server's message, and a throwable of any
        // other type reports codes 0 and 0.
        when (e) {
            is NetworkDisconnectedException -> {
                onNetworkDisconnected(e)
                onErrors(e.statusCode, e.errorCode, defaultErrorMessage)
            }
            is ServerErrorException -> {
                onErrors(e.statusCode, e.errorCode, e.errorMessage)
            }
            is ApiCallException -> {
                onErrors(e.statusCode, e.errorCode, defaultErrorMessage)
            }
            else -> {
                onErrors(0, 0, defaultErrorMessage)
            }
        }

        sendErrorLog(e, e.message ?: "null")
    }

    open fun sendErrorLog(e: Throwable, message: String) {
        logger.logError(e, message)
    }
}
