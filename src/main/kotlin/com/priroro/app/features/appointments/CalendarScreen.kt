/*
 * Lists appointments from AppointmentsViewModel with a status filter on top. Chip taps go to
 * onStatusFilterChange, and the list, loading flag and error all come back through uiState.
 * Tapping a card opens the detail route for that appointment's id.
 */
package com.priroro.app.features.appointments

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Event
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
import com.priroro.app.features.appointments.presentation.AppointmentsViewModel
import com.priroro.app.ui.components.AppListCard
import com.priroro.app.ui.components.AppTopBar
import com.priroro.app.ui.components.ChoiceChips

/**
 * Appointment statuses; AppointmentDetailScreen offers the same values.
 */
internal val APPOINTMENT_STATUSES = listOf("SCHEDULED", "CONFIRMED", "COMPLETED", "CANCELLED")

/**
 * The appointment list with a status filter; a row opens that appointment.
 */
@Composable
fun CalendarScreen(
    navController: NavHostController,
    viewModel: AppointmentsViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    Scaffold(topBar = { AppTopBar("Calendar", navController) }) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp)) {
            // "All" stands for a null filter.
            ChoiceChips(listOf(null) + APPOINTMENT_STATUSES, uiState.statusFilter) { viewModel.onStatusFilterChange(it) }
            uiState.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // The spinner shows only during a load with nothing listed yet; when rows are already
            // present, a load keeps them visible with no spinner.
            if (uiState.isLoading && uiState.appointments.isEmpty()) CircularProgressIndicator()
            LazyColumn {
                items(uiState.appointments) { appointment ->
                    AppListCard(
                        title = appointment.serviceName,
                        onClick = { navController.navigate("appointments/${appointment.id}") },
                        subtitle = "${appointment.startTime} – ${appointment.endTime}",
                        icon = Icons.Default.Event,
                    ) {
                        // The raw status value, such as "CONFIRMED", shown as the card's extra
                        // content.
                        Text(appointment.status)
                    }
                }
            }
        }
    }
}
