package com.priroro.app.features.onboarding.data

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Retrofit interface for backend business endpoints (`GET /api/v1/business`, `POST /api/v1/business`).
 */
interface BusinessApi {

    /**
     * No leading slash, so Retrofit resolves this path relative to the base URL's path.
     */
    @GET("api/v1/business")
    suspend fun listMyBusinesses(): List<BusinessMembershipDto>

    /**
     * Same path as the listing; the HTTP method alone selects creation.
     */
    @POST("api/v1/business")
    suspend fun createBusiness(
        @Body request: CreateBusinessRequestDto
    ): BusinessDto
}
