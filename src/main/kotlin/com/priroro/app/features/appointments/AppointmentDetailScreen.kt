/*
 * Shows a single appointment from AppointmentDetailViewModel and lets the user set its status.
 * Changes go through updateStatus, and the screen redraws only from the state the view model
 * publishes.
 */
package com.priroro.app.features.appointments

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.priroro.app.features.appointments.presentation.AppointmentDetailViewModel
import com.priroro.app.ui.components.AppTopBar
import com.priroro.app.ui.components.ChoiceChips

/**
 * One appointment's fields, with chips that change its status.
 */
@Composable
fun AppointmentDetailScreen(
    navController: NavHostController,
    viewModel: AppointmentDetailViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val appointment = uiState.appointment

    // The title is the service name once the appointment has loaded, and "Appointment" before
    // that.
    Scaffold(topBar = { AppTopBar(appointment?.serviceName ?: "Appointment", navController) }) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp)) {
            // The error sits above the details, so it appears without hiding an appointment that
            // has already loaded.
            uiState.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // With no appointment and no load running, as after a failed load, only the error text
            // is shown.
            if (appointment == null) {
                if (uiState.isLoading) CircularProgressIndicator()
            } else {
                Text("Start: ${appointment.startTime}")
                Text("End: ${appointment.endTime}")
                // A missing value is shown as "-".
                Text("Notes: ${appointment.notes ?: "-"}")
                Text("Status: ${appointment.status}", modifier = Modifier.padding(top = 16.dp))
                // The selection follows appointment.status, so a tapped chip shows as chosen only
                // after the view model publishes the updated appointment.
                ChoiceChips(APPOINTMENT_STATUSES, appointment.status) { viewModel.updateStatus(it) }
            }
        }
    }
}
