/*
 * Loads one appointment whose id comes from the navigation arguments, and changes its status
 * through the repository. Both actions run in viewModelScope and publish their results to one
 * StateFlow. Construction starts the first load, so the state begins as loading and then holds
 * either an appointment or an error.
 */
package com.priroro.app.features.appointments.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.priroro.app.core.network.ApiResult
import com.priroro.app.features.appointments.data.AppointmentRepository
import com.priroro.app.features.appointments.data.UpdateAppointmentRequestDto
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Holds state for a single appointment's detail screen — loaded
 * by `appointmentId` from SavedStateHandle, with a status-update action.
 */
@HiltViewModel
class AppointmentDetailViewModel @Inject constructor(
    private val repository: AppointmentRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Read once at construction, and a missing "appointmentId" key makes checkNotNull throw, so
     * the ViewModel cannot be created without it.
     */
    private val appointmentId: String = checkNotNull(savedStateHandle["appointmentId"])

    private val _uiState = MutableStateFlow(AppointmentDetailUiState())
    val uiState: StateFlow<AppointmentDetailUiState> = _uiState.asStateFlow()

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            // Builds a fresh state instead of copying, so a success drops any earlier error and a
            // failure drops any earlier appointment.
            when (val result = repository.getAppointment(appointmentId)) {
                is ApiResult.Success -> _uiState.value = AppointmentDetailUiState(
                    isLoading = false,
                    appointment = result.data,
                )
                is ApiResult.Failure -> _uiState.value = AppointmentDetailUiState(
                    isLoading = false,
                    errorMessage = result.message,
                )
            }
        }
    }

    fun updateStatus(status: String) {
        viewModelScope.launch {
            // Copies the current state, so a failed update keeps the loaded appointment on screen
            // and only adds the error message.
            when (val result = repository.updateAppointment(
                appointmentId,
                UpdateAppointmentRequestDto(status = status),
            )) {
                is ApiResult.Success -> _uiState.value =
                    _uiState.value.copy(appointment = result.data)
                is ApiResult.Failure -> _uiState.value =
                    _uiState.value.copy(errorMessage = result.message)
            }
        }
    }
}
