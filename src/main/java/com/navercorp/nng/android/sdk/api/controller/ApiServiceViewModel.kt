/*
 * Base class for the service view models, giving each subclass the shared platform configuration,
 * a platform code defaulting to NNG, and request headers.
 */
package com.navercorp.nng.android.sdk.api.controller

import app.codes.ServiceCode
import com.navercorp.nng.android.sdk.api.util.nng.NNGApiRequestHeaderUtils
import app.constants.AppGlobals

abstract class ApiServiceViewModel {
    val sdkConfigure = AppGlobals.platformConfigs
    var platform: ServiceCode = ServiceCode.NNG


    fun getHeaderMap(): Map<String, String> = NNGApiRequestHeaderUtils.getHeaderMap()
}
