/*
 * Turns a content Uri into one multipart form part by reading the whole file into memory.
 */
package com.navercorp.nng.android.sdk.api.util

import android.content.ContentResolver
import android.net.Uri
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The file's bytes as a form part; the MIME type comes from the resolver, the file name from the Uri.
 */
fun Uri.asMultipart(name: String, contentResolver: ContentResolver): MultipartBody.Part {
    // The !! throws when the resolver returns no stream; use closes the stream once it has been
    // read.
    val bytes = contentResolver.openInputStream(this)!!.use { it.readBytes() }
    val body = bytes.toRequestBody(contentResolver.getType(this)?.toMediaTypeOrNull())
    // A Uri with no last path segment gets the file name image.
    return MultipartBody.Part.createFormData(name, lastPathSegment ?: "image", body)
}
