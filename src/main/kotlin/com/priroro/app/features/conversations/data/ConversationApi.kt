/*
 * Declares the Retrofit HTTP endpoints for one business's conversations as suspend functions, so
 * callers must invoke them from coroutines. Each path starts from the businessId, and every call
 * except listing adds a conversationId; each call that acts on a single conversation answers with
 * its full ConversationDetailDto.
 */
package com.priroro.app.features.conversations.data

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface ConversationApi {
    /**
     * Returns ConversationSummaryDto items rather than the detail type that the other calls
     * return.
     */
    @GET("api/v1/business/{businessId}/conversations")
    suspend fun listConversations(@Path("businessId") businessId: String): List<ConversationSummaryDto>

    @GET("api/v1/business/{businessId}/conversations/{conversationId}")
    suspend fun getConversation(
        @Path("businessId") businessId: String,
        @Path("conversationId") conversationId: String,
    ): ConversationDetailDto

    /**
     * Sends the message in the request body and answers with the conversation detail.
     */
    @POST("api/v1/business/{businessId}/conversations/{conversationId}/messages")
    suspend fun sendMessage(
        @Path("businessId") businessId: String,
        @Path("conversationId") conversationId: String,
        @Body request: SendMessageRequestDto,
    ): ConversationDetailDto

    @PATCH("api/v1/business/{businessId}/conversations/{conversationId}/status")
    suspend fun updateStatus(
        @Path("businessId") businessId: String,
        @Path("conversationId") conversationId: String,
        @Body request: UpdateStatusRequestDto,
    ): ConversationDetailDto

    /**
     * Take-over and resume-AI send no request body, so the path alone names the action.
     */
    @POST("api/v1/business/{businessId}/conversations/{conversationId}/take-over")
    suspend fun takeOver(
        @Path("businessId") businessId: String,
        @Path("conversationId") conversationId: String,
    ): ConversationDetailDto

    @POST("api/v1/business/{businessId}/conversations/{conversationId}/resume-ai")
    suspend fun resumeAi(
        @Path("businessId") businessId: String,
        @Path("conversationId") conversationId: String,
    ): ConversationDetailDto
}
