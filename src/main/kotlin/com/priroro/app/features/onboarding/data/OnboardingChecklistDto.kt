/*
 * Holds onboarding checklist steps and progress counts decoded from JSON.
 */
package com.priroro.app.features.onboarding.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only isComplete is renamed, read from is_complete.
 */
@Serializable
data class OnboardingChecklistDto(
    val steps: List<ChecklistStepDto>,
    val completed: Int,
    val total: Int,
    @SerialName("is_complete")
    val isComplete: Boolean,
)
