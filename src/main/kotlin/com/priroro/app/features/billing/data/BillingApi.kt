/*
 * Declares the Retrofit endpoints for a business's billing: reading and cancelling its
 * subscription and opening checkout or portal sessions, each scoped by a business id substituted
 * into the URL path.
 */
package com.priroro.app.features.billing.data

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface BillingApi {
    @GET("api/v1/business/{businessId}/billing/subscription")
    suspend fun getSubscription(
        @Path("businessId") businessId: String,
    ): SubscriptionDto

    /**
     * Only endpoint that sends a request body; the response carries the checkout URL.
     */
    @POST("api/v1/business/{businessId}/billing/checkout-session")
    suspend fun createCheckoutSession(
        @Path("businessId") businessId: String,
        @Body request: CreateCheckoutSessionRequestDto,
    ): CheckoutSessionResponseDto

    @POST("api/v1/business/{businessId}/billing/portal-session")
    suspend fun createPortalSession(
        @Path("businessId") businessId: String,
    ): PortalSessionResponseDto

    @POST("api/v1/business/{businessId}/billing/cancel")
    suspend fun cancelSubscription(
        @Path("businessId") businessId: String,
    ): SubscriptionDto
}
