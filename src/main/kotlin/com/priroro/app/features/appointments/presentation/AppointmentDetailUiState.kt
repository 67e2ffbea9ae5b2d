/*
 * Screen state for one appointment: a loading flag, the loaded appointment or an error text.
 */
package com.priroro.app.features.appointments.presentation

import com.priroro.app.features.appointments.data.AppointmentDto

data class AppointmentDetailUiState(
    val isLoading: Boolean = true,
    val appointment: AppointmentDto? = null,
    val errorMessage: String? = null,
)
