/*
 * Wraps a Retrofit call so that its outcome reaches an ApiCallback through ApiCallback.Wrapper,
 * which moves UI callbacks onto the main thread. Both enqueue variants check connectivity first
 * and start the call only if it hasn't run. Retrofit's onFailure and onResponse then go to
 * processFailure or processResponse. Those map the outcome to onSuccess or to an error for the
 * exception handler, and end with onPostExecute. cancel, clone, execute and request pass straight
 * through to the wrapped call.
 */
package com.navercorp.nng.android.sdk.api

import android.content.Context
import app.constants.Sdk
import app.mode.ApiOptions
import app.permission.NetworkUtil
import com.navercorp.nng.android.sdk.R
import com.navercorp.nng.android.sdk.api.entity.error.ErrorResponse
import com.navercorp.nng.android.sdk.api.exception.ApiCallException
import com.navercorp.nng.android.sdk.api.exception.ApiCallExceptionHandler
import com.navercorp.nng.android.sdk.api.exception.NetworkDisconnectedException
import com.navercorp.nng.android.sdk.api.exception.ServerErrorException
import com.navercorp.nng.android.sdk.api.settings.NNGGson
import logging.TagLogger
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import okhttp3.Request
import retrofit2.Call
import retrofit2.Callback

class ApiCall<T : Any>(private val originalCall: Call<T>, private val isBody: Boolean, private val isResult: Boolean, private val apiOptions: ApiOptions) {



    fun cancel() {
        originalCall.cancel()
    }

    fun isCanceled(): Boolean  {
        return originalCall.isCanceled
    }

    /**
     * Retrofit's clone returns a new call that hasn't run, so the copy can be enqueued after this
     * one has already executed.
     */
    fun clone(): ApiCall<T>  {
        return ApiCall(originalCall.clone(), isBody, isResult, apiOptions)
    }

    fun isExecuted(): Boolean  {
        return originalCall.isExecuted
    }

    /**
     * Runs synchronously on the calling thread and skips the wrapper, the network check and error
     * mapping, so IOException reaches the caller.
     */
    @Throws(IOException::class)
    fun execute(): retrofit2.Response<T>  {
        return originalCall.execute()
    }



    companion object {

        private val logger = TagLogger("ApiCall")
        /**
         * One scheduled pool of three threads, shared by every ApiCall through the companion
         * object.
         */
        val executorService: ExecutorService = Executors.newScheduledThreadPool(3)
    }

    /**
     * Errors go to exceptionHandler.processException, and connectivity is checked with
     * NetworkUtil's no-argument overload.
     */
    fun enqueue(callback: ApiCallback<T>, exceptionHandler: ApiCallExceptionHandler) {
        val callbackWrapper = ApiCallback.Wrapper<T>(callback, exceptionHandler::processException)

        val isNetworkConnected = NetworkUtil.isConnected()
        // With no network, no request is sent. The callback gets onPostExecute(false) without any
        // onPreExecute, and the handler is called directly, not through the wrapper, so it runs on
        // the caller's thread.
        if(!isNetworkConnected) {
            callbackWrapper.onPostExecute(false)
            exceptionHandler.processException(NetworkDisconnectedException("Network not disconnected"))
            return
        }

        // A call that has already executed is ignored and no callback fires at all, so a retry
        // needs clone first.
        if (!originalCall.isExecuted) {
            callbackWrapper.onPreExecute()
            originalCall.enqueue(object : Callback<T> {
                override fun onFailure(call: Call<T>, t: Throwable) {
                    processFailure(t, callbackWrapper)
                }

                override fun onResponse(call: Call<T>, response: retrofit2.Response<T>) {
                    processResponse(response, callbackWrapper)
                }
            })
        }
    }

    /**
     * Same flow as the other enqueue, but the connectivity check uses the given context and errors
     * go to a plain function.
     */
    fun enqueue(context: Context, callback: ApiCallback<T>, exceptionHandler: (Throwable?)->Unit) {
        val callbackWrapper = ApiCallback.Wrapper<T>(callback, exceptionHandler)

        val isNetworkConnected = NetworkUtil.isConnected(context)
        if(!isNetworkConnected) {
            callbackWrapper.onPostExecute(false)
            exceptionHandler(NetworkDisconnectedException("Network not disconnected"))
            return
        }

        if (!originalCall.isExecuted) {
            callbackWrapper.onPreExecute()
            originalCall.enqueue(object : Callback<T> {
                override fun onFailure(call: Call<T>, t: Throwable) {
                    processFailure(t, callbackWrapper)
                }

                override fun onResponse(call: Call<T>, response: retrofit2.Response<T>) {
                    processResponse(response, callbackWrapper)
                }
            })
        }
    }

    /**
     * IOException becomes NetworkDisconnectedException, and every other throwable becomes
     * ApiCallException with status and error code 0. onError is delivered before
     * onPostExecute(false).
     */
    private fun processFailure(t: Throwable, callbackWrapper: ApiCallback.Wrapper<T>) {
        val exception: Exception
        val errorMessage = getErrorMessage(t)
        if (t is IOException) {
            exception = NetworkDisconnectedException(errorMessage)
        } else {
            exception = ApiCallException(0, 0, errorMessage)
        }
        callbackWrapper.onError(exception)
        callbackWrapper.onPostExecute(false)
    }

    private fun processResponse(response: retrofit2.Response<T>, callbackWrapper: ApiCallback.Wrapper<T>) {
        var isSuccess: Boolean = false
        logger.debug("onResponse :: url (%s)", response.raw().request.url)
        logger.debug("onResponse :: code (%s)", response.code())
        logger.debug("onResponse :: body (%s)", response.body())

        val code: Int = response.code()

        // Codes from TypeStatusCode.SUCCESS up to 299 count as success. A null body skips
        // onSuccess, but isSuccess is still true.
        if (code >= TypeStatusCode.SUCCESS.code && code < 300) {
            val body = response.body()
            if (body != null) {

                callbackWrapper.onSuccess(body)

            }
            isSuccess = true

        } else if (code != TypeStatusCode.SUCCESS_PRELOAD.code) {

            // The default message is read from resources through Sdk.context, so that context must
            // be set before any error response arrives.
            var exception = ApiCallException(code, 0, Sdk.context.resources.getString(R.string.api_error_default_message))
            val errorBody = response.errorBody()
            try {
                // Only codes from ERROR_SERVER through 500 have their body parsed. Other codes
                // keep the default exception with error code 0.
                if (code >= TypeStatusCode.ERROR_SERVER.code && code <= 500) {
                    if (errorBody != null) {
                        // string() consumes the response body, so it can't be read a second time.
                        val errorMessage = errorBody.string()

                        if (!errorMessage.isNullOrEmpty()) {
                            val errorResponse = NNGGson.get().fromJson(errorMessage, ErrorResponse::class.java)
                            if (errorResponse != null) {
                                // A parsed body without an error message keeps the default text
                                // and error code.
                                if (!errorResponse.errorMessage.isNullOrEmpty()) {
                                    exception = ServerErrorException(code, errorResponse.errorCode, errorResponse.errorMessage)
                                }
                            }

                        }
                    }

                }
            } catch (e: Exception) {
                // an unreadable error body keeps the default exception
            } finally {
                // Being in finally, onError fires once for this branch whether parsing succeeds or
                // throws.
                callbackWrapper.onError(exception)
            }
        }
        // Reached on every path of this method, after onSuccess or onError.
        callbackWrapper.onPostExecute(isSuccess)
    }

    /**
     * Starts from the throwable's message, or a fixed fallback when it is null. If reflection
     * reaches the underlying request, the message is replaced entirely by the request's text.
     * Example: a null message plus a failed reflection gives "default Api exception message".
     */
    fun getErrorMessage(originException: Throwable?): String {
        var errorMessage = originException?.message ?: "default Api exception message"
        try {
            // Reads private fields named rawCall and originalRequest. If a class lacks them, the
            // catch keeps the earlier message.
            val rawCallField = originalCall.javaClass.getDeclaredField("rawCall")
            rawCallField.isAccessible = true
            val rawCall = rawCallField.get(originalCall)
            val requestField = rawCall.javaClass.getDeclaredField("originalRequest")
            requestField.isAccessible = true
            val request = requestField.get(rawCall)
            errorMessage = "Api exception message={${request}}"
        } catch (e: Exception) {
            // reflection failures keep the plain message
        }
        return errorMessage
    }


    fun request(): Request {
        return originalCall.request()
    }


}
