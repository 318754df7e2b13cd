/*
 * Callback base with empty defaults whose cached preload counts as success; Wrapper calls it on
 * the delivering thread.
 */
package com.navercorp.nng.android.sdk.api

abstract class ApiCallbackForBackground<T : Any> : ApiCallback<T> {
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
