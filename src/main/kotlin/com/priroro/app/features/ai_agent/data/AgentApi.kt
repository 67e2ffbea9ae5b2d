/*
 * Retrofit endpoints that read and save one business's agent; both calls suspend and decode the
 * reply as an AgentDto.
 */
package com.priroro.app.features.ai_agent.data

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface AgentApi {
    @GET("api/v1/business/{businessId}/agent")
    suspend fun getAgent(@Path("businessId") businessId: String): AgentDto

    /**
     * Uses the same path as getAgent, but as a PUT that sends the request body.
     */
    @PUT("api/v1/business/{businessId}/agent")
    suspend fun upsertAgent(
        @Path("businessId") businessId: String,
        @Body request: UpsertAgentRequestDto,
    ): AgentDto
}
