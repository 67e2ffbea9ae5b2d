/*
 * isLoadingProfiles defaults to true because OnboardingViewModel fetches profiles on construction,
 * and isLoading separately tracks business creation.
 */
package com.priroro.app.features.onboarding.presentation

import com.priroro.app.features.onboarding.data.ProfileSummaryDto

data class OnboardingUiState(
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val profiles: List<ProfileSummaryDto> = emptyList(),
    val isLoadingProfiles: Boolean = true,
)
