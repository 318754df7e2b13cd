/*
 * Holds a single nullable session key string read from a response body.
 */
package com.navercorp.nng.android.sdk.api.entity.photo

data class UploadSessionKeyResponse(
    val sessionKey: String?
)
