package com.priroro.app.features.tickets

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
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

    Scaffold(topBar = { AppTopBar(ticket?.title ?: "Ticket", navController) }) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp)) {
            uiState.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            if (ticket == null) {
                if (uiState.isLoading) CircularProgressIndicator()
            } else {
                // A missing value is shown as "-".
                Text("Description: ${ticket.description ?: "-"}")
                Text("Category: ${ticket.category ?: "-"}")
                Text("Created: ${ticket.createdAt}")
                Text("Status: ${ticket.status}", modifier = Modifier.padding(top = 16.dp))
                Row(modifier = Modifier.horizontalScroll(rememberScrollState())) {
                    TICKET_STATUSES.forEach { status ->
                        FilterChip(
                            selected = ticket.status == status,
                            onClick = { viewModel.updateStatus(status) },
                            label = { Text(status) },
                            modifier = Modifier.padding(end = 8.dp),
                        )
                    }
                }
                Text("Priority: ${ticket.priority}", modifier = Modifier.padding(top = 16.dp))
                Row(modifier = Modifier.horizontalScroll(rememberScrollState())) {
                    TICKET_PRIORITIES.forEach { priority ->
                        FilterChip(
                            selected = ticket.priority == priority,
                            onClick = { viewModel.updatePriority(priority) },
                            label = { Text(priority) },
                            modifier = Modifier.padding(end = 8.dp),
                        )
                    }
                }
            }
        }
    }
}
