/*
 * Fetches and saves the AI agent for the currently selected business, reading its id from storage
 * on every call and wrapping the API outcome in ApiResult.
 */
package com.priroro.app.features.ai_agent.data

import com.priroro.app.core.network.ApiResult
import com.priroro.app.core.network.toApiResult
import com.priroro.app.core.storage.BusinessStorage
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AgentRepository @Inject constructor(
    private val api: AgentApi,
    private val businessStorage: BusinessStorage
) {
    suspend fun getAgent(): ApiResult<AgentDto> {
        // With no selected business, this returns the NO_BUSINESS_SELECTED failure without calling
        // the API.
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure("NO_BUSINESS_SELECTED", "No business selected yet.")

        // runCatching catches exceptions thrown by the API call, and toApiResult converts them.
        return runCatching { api.getAgent(businessId) }
            .toApiResult()
    }

    suspend fun upsertAgent(request: UpsertAgentRequestDto): ApiResult<AgentDto> {
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure("NO_BUSINESS_SELECTED", "No business selected yet.")

        return runCatching { api.upsertAgent(businessId, request) }
            .toApiResult()
    }
}
