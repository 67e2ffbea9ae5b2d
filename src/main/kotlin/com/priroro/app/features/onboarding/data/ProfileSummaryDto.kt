package com.priroro.app.features.onboarding.data

import kotlinx.serialization.Serializable

/**
 * Basic profile for listing in the UI.
 */
@Serializable
data class ProfileSummaryDto(
    val id: String,
    val label: String,
    val description: String
)
