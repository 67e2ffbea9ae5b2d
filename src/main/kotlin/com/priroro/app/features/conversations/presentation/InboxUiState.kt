package com.priroro.app.features.conversations.presentation

import com.priroro.app.features.conversations.data.ConversationSummaryDto

/**
 * Inbox screen state. Immutable; just display data and flags.
 */
data class InboxUiState(
    val isLoading: Boolean = true,
    val conversations: List<ConversationSummaryDto> = emptyList(),
    val errorMessage: String? = null
)
