/*
 * Runs conversation operations for the currently selected business. Each method reads the selected
 * business id from BusinessStorage and then makes one ConversationApi call. If no business is
 * selected, it returns a NO_BUSINESS_SELECTED failure without calling the api. runCatching
 * captures anything the api throws, and toApiResult converts it, so callers always get an
 * ApiResult. The id is read again on every call, so a new selection applies from the next call.
 */
package com.priroro.app.features.conversations.data

import com.priroro.app.core.network.ApiResult
import com.priroro.app.core.network.toApiResult
import com.priroro.app.core.storage.BusinessStorage
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One shared instance is injected, and it holds no state beyond its two collaborators.
 */
@Singleton
class ConversationRepository @Inject constructor(
    private val api: ConversationApi,
    private val businessStorage: BusinessStorage
) {
    suspend fun listConversations(): ApiResult<List<ConversationSummaryDto>> {
        // Every method repeats this early return, so the api is never called without a business
        // id.
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure("NO_BUSINESS_SELECTED", "No business selected yet.")
        return runCatching { api.listConversations(businessId) }.toApiResult()
    }

    suspend fun getConversation(conversationId: String): ApiResult<ConversationDetailDto> {
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure("NO_BUSINESS_SELECTED", "No business selected yet.")
        return runCatching { api.getConversation(businessId, conversationId) }.toApiResult()
    }

    suspend fun updateStatus(conversationId: String, status: String): ApiResult<ConversationDetailDto> {
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure("NO_BUSINESS_SELECTED", "No business selected yet.")
        // The status string is not checked here; any value is wrapped and sent as given.
        return runCatching { api.updateStatus(businessId, conversationId, UpdateStatusRequestDto(status)) }.toApiResult()
    }

    suspend fun takeOver(conversationId: String): ApiResult<ConversationDetailDto> {
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure("NO_BUSINESS_SELECTED", "No business selected yet.")
        // takeOver and resumeAi send only the two ids, with no request body.
        return runCatching { api.takeOver(businessId, conversationId) }.toApiResult()
    }

    suspend fun resumeAi(conversationId: String): ApiResult<ConversationDetailDto> {
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure("NO_BUSINESS_SELECTED", "No business selected yet.")
        return runCatching { api.resumeAi(businessId, conversationId) }.toApiResult()
    }

    /**
     * Like the other updates, this returns the whole updated conversation detail, not just the new
     * message.
     */
    suspend fun sendMessage(conversationId: String, content: String): ApiResult<ConversationDetailDto> {
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure("NO_BUSINESS_SELECTED", "No business selected yet.")
        return runCatching {
            api.sendMessage(businessId, conversationId, SendMessageRequestDto(content))
        }.toApiResult()
    }
}
