/*
 * Retrofit endpoints for one business's documents, each keyed by the businessId path value. They
 * create a document from text, upload a file as multipart, and list the documents.
 */
package com.priroro.app.features.knowledge.data

import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface DocumentApi {
    @POST("api/v1/business/{businessId}/documents/text")
    suspend fun createTextDocument(
        @Path("businessId") businessId: String,
        @Body request: CreateTextDocumentRequestDto
    ): DocumentDto

    /**
     * The file is sent as a single multipart part. Its form field name comes from how the caller
     * builds that part.
     */
    @Multipart
    @POST("api/v1/business/{businessId}/documents")
    suspend fun uploadDocument(
        @Path("businessId") businessId: String,
        @Part file: MultipartBody.Part
    ): DocumentDto

    @GET("api/v1/business/{businessId}/documents")
    suspend fun listDocuments(
        @Path("businessId") businessId: String
    ): List<DocumentDto>
}
