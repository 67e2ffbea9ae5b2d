package com.priroro.app.features.tickets.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.priroro.app.core.network.ApiResult
import com.priroro.app.features.tickets.data.TicketRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Manages state for the ticket list screen including the active status filter.
 *
 * @property repository data access for tickets.
 */
@HiltViewModel
class TicketsViewModel @Inject constructor(
    private val repository: TicketRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(TicketsUiState())
    val uiState: StateFlow<TicketsUiState> = _uiState.asStateFlow()

    // In-flight list request. A new one cancels it, so an older answer never lands last.
    private var listJob: Job? = null

    init {
        refresh()
    }

    /** Reloads tickets using the current status filter. */
    fun refresh() {
        // Read before launching so the request uses the filter in effect at call time.
        val currentFilter = _uiState.value.statusFilter
        // Set synchronously so the loading flag shows before the request starts; the current
        // tickets stay visible during the reload.
        _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
        listJob?.cancel()
        listJob = viewModelScope.launch {
            when (val result = repository.listTickets(currentFilter)) {
                is ApiResult.Success -> _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    tickets = result.data,
                )
                is ApiResult.Failure -> _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    errorMessage = result.message,
                )
            }
        }
    }

    /**
     * Updates the status filter and reloads.
     *
     * @param status status value to filter by, or `null` to show all.
     */
    fun onStatusFilterChange(status: String?) {
        // Must precede refresh, which reads the filter from state.
        _uiState.value = _uiState.value.copy(statusFilter = status)
        refresh()
    }
}
