/*
 * Defines the callback stages (pre-execute, cached preload, success, post-execute) and Wrapper,
 * which ApiCall uses to deliver each stage. Wrapper posts to the main looper only when the
 * callback is an ApiCallbackForUiThread and the caller is off the main thread; otherwise it calls
 * straight through. Errors go to the eHandler function given at construction, not to the callback.
 * Wrapper also tracks a phase so that a preload arriving after the real result can be dropped.
 */
package com.navercorp.nng.android.sdk.api

import android.os.Handler
import android.os.Looper
import logging.LogManager
import app.mode.ApiOptions

interface ApiCallback<T : Any> {
    fun onPreExecute()

    fun onPreLoad(cachedResponse: T)

    fun onSuccess(response: T)

    fun onPostExecute(isSuccess: Boolean)


    /**
     * ApiCall creates one Wrapper for each enqueue.
     */
    class Wrapper <T : Any> (val apiCallback: ApiCallback<T>, val eHandler:(Throwable)->Unit) {

        private val logger = LogManager.createLogger("ApiCallback")
        private val PHASE_INITIAL = -1
        private val PHASE_PRELOAD = 1
        private val PHASE_ON_LOAD = 2
        private var PHASE_PRE_EXECUTE = 0
        private val PHASE_POST_EXECUTE = 3

        private var handler: Handler = Handler(Looper.getMainLooper())
        // Phases order as INITIAL -1, PRE_EXECUTE 0, PRELOAD 1, ON_LOAD 2, POST_EXECUTE 3, and
        // only onPreLoad reads them.
        private var phase = PHASE_INITIAL

        fun onError(e: Exception) {
            // Sets ON_LOAD just as onSuccess does, so a preload that comes after an error is
            // suppressed too.
            phase = PHASE_ON_LOAD
            if (shouldPostToMainThread()) {
                handler.post(Runnable {
                    apiCallback?.let {
                        logger.debug("onError :: %s",e.message)
                        eHandler(e)
                    }
                })
            } else {
                apiCallback?.let {
                    logger.debug("onError")
                    eHandler(e)
                }
            }
        }

        // Background callbacks and calls already on the main thread run inline; only UI callbacks
        // called from another thread are posted.
        fun shouldPostToMainThread() : Boolean {
            return apiCallback is ApiCallbackForUiThread<*> && Looper.getMainLooper() != Looper.myLooper()
        }

        fun onPostExecute(isSuccess: Boolean) {
            phase = PHASE_POST_EXECUTE
            if (shouldPostToMainThread()) {
                handler.post(Runnable {
                    logger.debug("onPostExecute :: %s",isSuccess)
                    apiCallback?.onPostExecute(isSuccess)
                })
            } else {
                logger.debug("onPostExecute :: %s", isSuccess)
                apiCallback?.onPostExecute(isSuccess)
            }
        }

        fun onPreExecute() {
            phase = PHASE_PRE_EXECUTE
            if (shouldPostToMainThread()) {
                handler.post(Runnable {
                    logger.debug("onPreExecute")
                    apiCallback?.onPreExecute()
                })
            } else {
                logger.debug("onPreExecute")
                apiCallback?.onPreExecute()
            }
        }

        fun onPreLoad(cachedResponse: T, apiOptions: ApiOptions) {
            // A preload never moves the phase back from a later event.
            phase = maxOf(phase, PHASE_PRELOAD)
            if (shouldPostToMainThread()) {
                // The phase is checked when onPreLoad is called, not when the post runs. Example:
                // after onPostExecute the phase is 3, maxOf(3, 1) stays 3, and 3 < 2 is false, so
                // the preload is dropped unless allowLateLoad is set.
                if (apiOptions.allowLateLoad || phase < PHASE_ON_LOAD) {
                    handler.post(Runnable {
                        logger.debug("onPreLoad::%s", cachedResponse)
                        apiCallback?.onPreLoad(cachedResponse)
                    })
                }
            } else {
                // Inline delivery has no phase check, so these callers always get the preload.
                logger.debug("onPreLoad::%s", cachedResponse)
                apiCallback?.onPreLoad(cachedResponse)
            }
        }

        fun onSuccess(response: T) {
            phase = PHASE_ON_LOAD
            if (shouldPostToMainThread()) {
                handler.post(Runnable {
                    logger.debug("onComplete::%s", response)
                    apiCallback?.onSuccess(response)
                })
            } else {
                logger.debug("onComplete::%s", response)
                apiCallback?.onSuccess(response)
            }

        }

    }

}
