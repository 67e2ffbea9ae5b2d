/*
 * Uploads a file, creates a text document and lists documents for the selected business through
 * DocumentApi. Each call first reads the selected business id from BusinessStorage. If none is
 * set, it returns ApiResult.Failure with code NO_BUSINESS_SELECTED and makes no network call.
 * Otherwise the API call runs inside runCatching, so a thrown exception becomes a failed Result,
 * and toApiResult converts that Result into an ApiResult.
 */
package com.priroro.app.features.knowledge.data

import com.priroro.app.core.network.ApiResult
import com.priroro.app.core.network.toApiResult
import com.priroro.app.core.storage.BusinessStorage
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

@Singleton
class DocumentRepository @Inject constructor(
    private val api: DocumentApi,
    private val businessStorage: BusinessStorage
) {

    suspend fun uploadDocument(
        filename: String,
        contentType: String,
        bytes: ByteArray
    ): ApiResult<DocumentDto> {
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure("NO_BUSINESS_SELECTED", "No business selected yet.")
        val body = bytes.toRequestBody(contentType.toMediaType())
        // The file goes out as the multipart form field named "file", carrying the caller's
        // filename and content type.
        val part = MultipartBody.Part.createFormData("file", filename, body)
        return runCatching { api.uploadDocument(businessId, part) }.toApiResult()
    }

    suspend fun createTextDocument(title: String, content: String): ApiResult<DocumentDto> {
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure("NO_BUSINESS_SELECTED", "No business selected yet.")
        return runCatching {
            api.createTextDocument(businessId, CreateTextDocumentRequestDto(title, content))
        }.toApiResult()
    }

    suspend fun listDocuments(): ApiResult<List<DocumentDto>> {
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure("NO_BUSINESS_SELECTED", "No business selected yet.")
        return runCatching { api.listDocuments(businessId) }.toApiResult()
    }
}
