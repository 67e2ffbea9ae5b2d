/*
 * Shows one ticket from TicketDetailViewModel and lets the user change its status and priority
 * through two chip rows. The screen holds no state of its own: every value comes from uiState.
 * Each chip tap goes to updateStatus or updatePriority, so the marked chip and the labels change
 * only once the view model publishes the updated ticket.
 */
package com.priroro.app.features.tickets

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
import com.priroro.app.features.tickets.presentation.TicketDetailViewModel
import com.priroro.app.ui.components.AppTopBar
import com.priroro.app.ui.components.ChoiceChips

/**
 * Priority values offered as chips; a ticket whose priority is none of these strings shows with no
 * chip marked.
 */
private val TICKET_PRIORITIES = listOf("LOW", "MEDIUM", "HIGH", "URGENT")

/**
 * One ticket's fields, with chips that change its status and its priority.
 */
@Composable
fun TicketDetailScreen(
    navController: NavHostController,
    viewModel: TicketDetailViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val ticket = uiState.ticket

    // The title reads "Ticket" until the ticket has loaded.
    Scaffold(topBar = { AppTopBar(ticket?.title ?: "Ticket", navController) }) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp)) {
            uiState.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // With no ticket and no load running, for example after a failed fetch, only the error
            // line above is shown.
            if (ticket == null) {
                if (uiState.isLoading) CircularProgressIndicator()
            } else {
                // A missing value is shown as "-".
                Text("Description: ${ticket.description ?: "-"}")
                Text("Category: ${ticket.category ?: "-"}")
                Text("Created: ${ticket.createdAt}")
                Text("Status: ${ticket.status}", modifier = Modifier.padding(top = 16.dp))
                ChoiceChips(TICKET_STATUSES, ticket.status) { viewModel.updateStatus(it) }
                Text("Priority: ${ticket.priority}", modifier = Modifier.padding(top = 16.dp))
                ChoiceChips(TICKET_PRIORITIES, ticket.priority) { viewModel.updatePriority(it) }
            }
        }
    }
}
