/*
 * Holds the knowledge screen's state, which starts as loading, with no documents and no error.
 */
package com.priroro.app.features.knowledge.presentation

import com.priroro.app.features.knowledge.data.DocumentDto

data class KnowledgeUiState(
    val isLoading: Boolean = true,
    val isUploading: Boolean = false,
    val documents: List<DocumentDto> = emptyList(),
    val errorMessage: String? = null
)
