/*
 * Lists the business's tickets from TicketsViewModel, with a row of status chips on top that
 * filters them. The chips are built from null followed by TICKET_STATUSES. ChoiceChips labels null
 * "All" and marks it while uiState.statusFilter is null. Any tap goes to onStatusFilterChange,
 * which decides which list uiState carries next. Tapping a row navigates to that ticket's detail
 * route.
 */
package com.priroro.app.features.tickets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ConfirmationNumber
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
import com.priroro.app.features.tickets.presentation.TicketsViewModel
import com.priroro.app.ui.components.AppListCard
import com.priroro.app.ui.components.AppTopBar
import com.priroro.app.ui.components.ChoiceChips

/**
 * Ticket statuses in workflow order; TicketDetailScreen offers the same values.
 */
internal val TICKET_STATUSES = listOf("OPEN", "IN_PROGRESS", "RESOLVED", "CLOSED")

/**
 * The ticket list with a status filter; a row opens that ticket.
 */
@Composable
fun TicketsScreen(
    navController: NavHostController,
    viewModel: TicketsViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    Scaffold(topBar = { AppTopBar("Tickets", navController) }) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp)) {
            // "All" stands for a null filter.
            ChoiceChips(listOf(null) + TICKET_STATUSES, uiState.statusFilter) { viewModel.onStatusFilterChange(it) }
            uiState.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // The spinner shows only while nothing has loaded yet; once tickets are in uiState, a
            // reload keeps them visible.
            if (uiState.isLoading && uiState.tickets.isEmpty()) CircularProgressIndicator()
            LazyColumn {
                items(uiState.tickets) { ticket ->
                    AppListCard(
                        title = ticket.title,
                        onClick = { navController.navigate("tickets/${ticket.id}") },
                        subtitle = ticket.priority,
                        icon = Icons.Default.ConfirmationNumber,
                    ) {
                        // Priority goes in the subtitle and status in the trailing slot at the
                        // row's end.
                        Text(ticket.status)
                    }
                }
            }
        }
    }
}
