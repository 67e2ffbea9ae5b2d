/*
 * Screen state for one conversation: it starts in loading, then holds either the loaded
 * conversation or an error message.
 */
package com.priroro.app.features.conversations.presentation

import com.priroro.app.features.conversations.data.ConversationDetailDto

data class ConversationDetailUiState(
    val isLoading: Boolean = true,
    val conversation: ConversationDetailDto? = null,
    val errorMessage: String? = null,
)
