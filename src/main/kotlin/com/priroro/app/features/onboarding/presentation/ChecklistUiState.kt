/*
 * Holds the onboarding checklist for the screen; it stays null until a successful fetch supplies
 * one.
 */
package com.priroro.app.features.onboarding.presentation

import com.priroro.app.features.onboarding.data.OnboardingChecklistDto

data class ChecklistUiState(
    val checklist: OnboardingChecklistDto? = null,
)
