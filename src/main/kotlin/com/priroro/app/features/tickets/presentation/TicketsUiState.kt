package com.priroro.app.features.tickets.presentation

import com.priroro.app.features.tickets.data.TicketDto

/**
 * UI state for the ticket list screen.
 */
data class TicketsUiState(
    val isLoading: Boolean = true,
    val tickets: List<TicketDto> = emptyList(),
    val statusFilter: String? = null,
    val errorMessage: String? = null,
)
