/*
 * Describes one profile template in detail, as returned by ProfileApi.getProfile.
 */
package com.priroro.app.features.onboarding.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * starterDocument reads key starter_document.
 */
@Serializable
data class ProfileDetailDto(
    val id: String,
    val label: String,
    val description: String,
    @SerialName("starter_document")
    val starterDocument: ProfileStarterDocumentDto,
)
