package com.priroro.app.features.onboarding.data

import com.priroro.app.core.network.ApiResult
import com.priroro.app.core.network.toApiResult
import com.priroro.app.core.storage.BusinessStorage
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Repository for onboarding profile operations.
 *
 * Wraps API calls and converts exceptions into ApiResult values.
 */
@Singleton
class ProfileRepository @Inject constructor(
    private val api: ProfileApi,
    private val businessStorage: BusinessStorage
) {
    /**
     * Fetches all available onboarding profiles.
     */
    suspend fun listProfiles(): ApiResult<List<ProfileSummaryDto>> =
        runCatching { api.listProfiles() }.toApiResult()

    /**
     * Fetches full details for a single profile.
     */
    suspend fun getProfile(profileId: String): ApiResult<ProfileDetailDto> =
        runCatching { api.getProfile(profileId) }.toApiResult()

    /**
     * Fetches the onboarding checklist for the currently selected business.
     * Uses the persisted selected business ID from BusinessStorage.
     */
    suspend fun getChecklist(): ApiResult<OnboardingChecklistDto> {
        // A missing selection returns a NO_BUSINESS_SELECTED failure before any network call, so
        // callers see that code rather than an API error.
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure(
                "NO_BUSINESS_SELECTED",
                "No business selected yet."
            )
        // The ID is read on every call, so a newly selected business is used on the next checklist
        // fetch.
        return runCatching { api.getChecklist(businessId) }.toApiResult()
    }
}
