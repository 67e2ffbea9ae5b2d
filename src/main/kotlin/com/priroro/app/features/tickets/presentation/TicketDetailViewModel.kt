package com.priroro.app.features.tickets.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.priroro.app.core.network.ApiResult
import com.priroro.app.features.tickets.data.TicketRepository
import com.priroro.app.features.tickets.data.UpdateTicketRequestDto

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Manages state for the ticket detail screen. The ticket ID is supplied through
 * [SavedStateHandle].
 *
 * @property repository data access for the ticket.
 * @param savedStateHandle provides the argument `ticketId`.
 */
@HiltViewModel
class TicketDetailViewModel @Inject constructor(
    private val repository: TicketRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Throws IllegalStateException when the navigation arguments carry no ticketId, so the screen
     * cannot be built without one.
     */
    private val ticketId: String = checkNotNull(savedStateHandle["ticketId"])

    private val _uiState = MutableStateFlow(TicketDetailUiState())
    val uiState: StateFlow<TicketDetailUiState> = _uiState.asStateFlow()

    init {
        load()
    }

    /** Loads the ticket from the repository. */
    fun load() {
        // Replaces the whole state rather than copying it, so a success also clears any earlier
        // error message. Each call starts a new coroutine; earlier ones are not cancelled.
        viewModelScope.launch {
            when (val result = repository.getTicket(ticketId)) {
                is ApiResult.Success -> _uiState.value = TicketDetailUiState(
                    isLoading = false,
                    ticket = result.data,
                )
                is ApiResult.Failure -> _uiState.value = TicketDetailUiState(
                    isLoading = false,
                    errorMessage = result.message,
                )
            }
        }
    }

    /**
     * Submits a status change for the current ticket and stores the returned ticket.
     *
     * @param status target status value.
     */
    fun updateStatus(status: String) {
        viewModelScope.launch {
            // Only status is set on the request; other fields keep their defaults.
            when (val result = repository.updateTicket(ticketId, UpdateTicketRequestDto(status = status))) {
                is ApiResult.Success -> _uiState.value = _uiState.value.copy(ticket = result.data)
                is ApiResult.Failure -> _uiState.value = _uiState.value.copy(errorMessage = result.message)
            }
        }
    }

    /**
     * Submits a priority change for the current ticket and stores the returned ticket.
     *
     * @param priority target priority value.
     */
    fun updatePriority(priority: String) {
        viewModelScope.launch {
            // Mirrors updateStatus but sets only priority on the request.
            when (val result = repository.updateTicket(ticketId, UpdateTicketRequestDto(priority = priority))) {
                is ApiResult.Success -> _uiState.value = _uiState.value.copy(ticket = result.data)
                is ApiResult.Failure -> _uiState.value = _uiState.value.copy(errorMessage = result.message)
            }
        }
    }
}
