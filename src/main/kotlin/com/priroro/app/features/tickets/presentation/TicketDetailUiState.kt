package com.priroro.app.features.tickets.presentation

import com.priroro.app.features.tickets.data.TicketDto

/**
 * UI state for a single ticket detail.
 */
data class TicketDetailUiState(
    val isLoading: Boolean = true,
    val ticket: TicketDto? = null,
    val errorMessage: String? = null,
)
