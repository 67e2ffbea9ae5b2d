/*
 * Lists appointments, optionally narrowed by a status filter kept in the UI state. Changing the
 * filter stores it and then refreshes, and each refresh cancels the request before it, so only the
 * latest result updates the StateFlow.
 */
package com.priroro.app.features.appointments.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.priroro.app.core.network.ApiResult
import com.priroro.app.features.appointments.data.AppointmentRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Holds state for the Appointments list screen — status filtering
 * and the result of the latest refresh.
 */
@HiltViewModel
class AppointmentsViewModel @Inject constructor(
    private val repository: AppointmentRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(AppointmentsUiState())
    val uiState: StateFlow<AppointmentsUiState> = _uiState.asStateFlow()

    // In-flight list request. A new one cancels it, so an older answer never lands last.
    private var listJob: Job? = null

    init {
        refresh()
    }

    fun refresh() {
        // Captured before launching, so the request uses the filter in effect when refresh was
        // called.
        val statusFilter = _uiState.value.statusFilter
        // Clears an old error but keeps the current list, so on failure the previous appointments
        // stay visible.
        _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
        listJob?.cancel()
        listJob = viewModelScope.launch {
            when (val result = repository.listAppointments(status = statusFilter)) {
                is ApiResult.Success -> _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    appointments = result.data,
                )
                is ApiResult.Failure -> _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    errorMessage = result.message,
                )
            }
        }
    }

    fun onStatusFilterChange(status: String?) {
        _uiState.value = _uiState.value.copy(statusFilter = status)
        // Example: choosing filter "A" and then "B" in quick succession cancels the "A" request,
        // so only the "B" list lands.
        refresh()
    }
}
