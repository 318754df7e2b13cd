package com.navercorp.nng.android.sdk

import com.navercorp.nng.android.sdk.api.exception.ApiCallExceptionHandler

/**
 * A failed game id post gets only the base error handling.
 */
internal class PostGameIdErrorHandler : ApiCallExceptionHandler()
