package com.navercorp.nng.android.sdk

import com.navercorp.nng.android.sdk.api.exception.ApiCallExceptionHandler

/**
 * A failed downtime request gets only the base error handling.
 */
internal class SorryBannerFailCallback : ApiCallExceptionHandler()
