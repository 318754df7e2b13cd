/*
 * Callback base that makes Wrapper deliver on the main thread when called elsewhere; a preload is
 * passed to onSuccess.
 */
package com.navercorp.nng.android.sdk.api

abstract class ApiCallbackForUiThread<T : Any> : ApiCallback<T> {
    override fun onPreExecute() {
    }

    override fun onPreLoad(cachedResponse: T) {
        onSuccess(cachedResponse)

    }

    override fun onSuccess(response: T) {

    }


    override fun onPostExecute(isSuccess: Boolean) {

    }

}
