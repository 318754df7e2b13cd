/*
 * Builds photo upload calls through the photo infra service, and only when platform is NNG. For
 * any other ServiceCode, both methods return null without making a call. Each method first turns
 * the image Uri into a multipart part named "file", read through the given contentResolver.
 */
package com.navercorp.nng.android.sdk.api.controller

import android.content.ContentResolver
import android.net.Uri
import app.codes.ServiceCode
import com.navercorp.nng.android.sdk.api.ApiCall
import com.navercorp.nng.android.sdk.api.entity.photo.PhotoUploadResponse
import com.navercorp.nng.android.sdk.api.entity.photo.UploadSessionKeyResponse
import com.navercorp.nng.android.sdk.api.service.nng.NNGPhotoInfraService
import com.navercorp.nng.android.sdk.api.util.asMultipart
import network.ServiceFactory

class PhotoInfraServiceViewModel private constructor() : ApiServiceViewModel() {

    companion object {
        val instance: PhotoInfraServiceViewModel
            get() = PhotoInfraServiceViewModel()
    }

    fun uploadToken(imageUri: Uri, contentResolver: ContentResolver): ApiCall<UploadSessionKeyResponse>? {
        // platform starts as NNG in the base class, so the null branch is reached only after a
        // caller assigns another code.
        return when (platform) {
            ServiceCode.NNG -> {
                val multipart = imageUri.asMultipart("file", contentResolver)
                val service = ServiceFactory.instance.getService(NNGPhotoInfraService)
                service.uploadToken()
            }
            else -> null
        }

    }

    /**
     * The response is typed as a list of PhotoUploadResponse.
     */
    fun uploadPhoto(imageUri: Uri, contentResolver: ContentResolver): ApiCall<List<PhotoUploadResponse>>? {
        return when (platform) {
            ServiceCode.NNG -> {
                val multipartBody = imageUri.asMultipart("file", contentResolver)
                val service = ServiceFactory.instance.getService(NNGPhotoInfraService)
                // The body passed to uploadFile is the multipart part built from imageUri with
                // field name "file".
                service.uploadFile(multipartBody)
            }
            else -> null
        }
    }
}
