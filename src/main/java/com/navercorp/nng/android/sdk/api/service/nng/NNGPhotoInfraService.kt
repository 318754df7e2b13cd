/*
 * Declares the HTTPS photo endpoints on Host.NNG_API under the nng_naver_sdk prefix: one fetches
 * an UploadSessionKeyResponse and the other performs a multipart upload.
 */
package com.navercorp.nng.android.sdk.api.service.nng

import com.navercorp.nng.android.sdk.api.Host
import com.navercorp.nng.android.sdk.api.entity.photo.PhotoUploadResponse
import com.navercorp.nng.android.sdk.api.entity.photo.UploadSessionKeyResponse
import app.mode.Scheme
import okhttp3.MultipartBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import spec.ApiServiceSpec

internal object NNGPhotoInfraService : ApiServiceSpec<NNGPhotoInfraService.ApiService> {
    override val scheme = Scheme.HTTPS
    override val domain = Host.NNG_API
    override val apiClass = ApiService::class.java

    interface ApiService {
        @GET("/nng_main_sdk/nng_naver_sdk/nng_main/v1/remote/photo/uploadToken")
        fun uploadToken(): com.navercorp.nng.android.sdk.api.ApiCall<UploadSessionKeyResponse>

        @Multipart
        @POST("/nng_main_sdk/nng_naver_sdk/nng_main/v1/remote/photo/upload")
        fun uploadFile(
            @Part file: MultipartBody.Part
        ): com.navercorp.nng.android.sdk.api.ApiCall<List<PhotoUploadResponse>>
    }
}
