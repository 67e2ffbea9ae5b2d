/*
 * Retrofit suspend endpoints fetching profile templates and a business's onboarding checklist,
 * returning decoded DTOs.
 */
package com.priroro.app.features.onboarding.data

import retrofit2.http.GET
import retrofit2.http.Path

interface ProfileApi {
    @GET("api/v1/profile-templates")
    suspend fun listProfiles(): List<ProfileSummaryDto>

    /**
     * profileId is inserted into the {profileId} path segment.
     */
    @GET("api/v1/profile-templates/{profileId}")
    suspend fun getProfile(@Path("profileId") profileId: String): ProfileDetailDto

    @GET("api/v1/business/{businessId}/onboarding")
    suspend fun getChecklist(@Path("businessId") businessId: String): OnboardingChecklistDto
}
