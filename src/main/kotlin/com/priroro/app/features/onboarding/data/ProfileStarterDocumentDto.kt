package com.priroro.app.features.onboarding.data

import kotlinx.serialization.Serializable

/**
 * Starter document attached to a profile.
 */
@Serializable
data class ProfileStarterDocumentDto(
    val title: String,
    val content: String
)
