/*
 * ApiCallException fixed to the network-disconnected status and error code 0.
 */
package com.navercorp.nng.android.sdk.api.exception

import com.navercorp.nng.android.sdk.api.TypeStatusCode

class NetworkDisconnectedException(errorMessage: String) : ApiCallException(TypeStatusCode.NETWORK_DISCONNECTED.code, 0, errorMessage)
