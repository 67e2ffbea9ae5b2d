package com.priroro.app.features.appointments.presentation

import com.priroro.app.features.appointments.data.AppointmentDto

/**
 * isLoading starts true because the view model refreshes as soon as it is created.
 */
data class AppointmentsUiState(
    val isLoading: Boolean = true,
    val appointments: List<AppointmentDto> = emptyList(),
    /** Status filter passed to the repository on the next refresh. */
    val statusFilter: String? = null,
    val errorMessage: String? = null,
)
