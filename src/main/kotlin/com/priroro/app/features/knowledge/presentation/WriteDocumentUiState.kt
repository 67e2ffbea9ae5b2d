package com.priroro.app.features.knowledge.presentation

import com.priroro.app.features.onboarding.data.ProfileDetailDto

/**
 * isLoading starts true because construction immediately begins loading the template.
 */
data class WriteDocumentUiState(
    val isLoading: Boolean = true,
    val isSaving: Boolean = false,
    /** Business profile template with section hints; null when unavailable. */
    val template: ProfileDetailDto? = null,
    val errorMessage: String? = null,
)
