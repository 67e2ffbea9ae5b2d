/*
 * Shows an analytics summary built from the state exposed by AnalyticsViewModel, inside a scaffold
 * with a shared top bar. The screen reads the state flow, then picks one of two bodies: an error
 * message or the summary cards. If both are absent the content area stays blank, because the when
 * has no else branch. Each breakdown map is printed as indented lines under the card it belongs
 * to.
 */
package com.priroro.app.features.analytics

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.priroro.app.features.analytics.presentation.AnalyticsViewModel
import com.priroro.app.ui.components.AppTopBar

@Composable
fun AnalyticsScreen(
    navController: NavHostController,
    viewModel: AnalyticsViewModel = hiltViewModel(),
) {
    // Collection follows the screen's lifecycle, and each new state recomposes the body below.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // A local val lets the summary branch use the value as non-null after the check.
    val summary = uiState.summary

    Scaffold(
        topBar = { AppTopBar("Analytics", navController) },
    ) { innerPadding ->
        when {
            // The error is tested first, so it hides the summary even when both are set.
            uiState.errorMessage != null -> Box(
                modifier = Modifier.fillMaxSize().padding(innerPadding),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = uiState.errorMessage.orEmpty(),
                    color = MaterialTheme.colorScheme.error,
                )
            }

            summary != null -> Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .padding(16.dp),
            ) {
                SummaryCard("Customers", summary.totalCustomers.toString())
                SummaryCard("Conversations", summary.totalConversations.toString())
                // Each entry becomes one indented line in map iteration order; a status OPEN with
                // count 3 prints "  OPEN: 3".
                summary.conversationsByStatus.forEach { (status, count) ->
                    Text(
                        text = "  $status: $count",
                        modifier = Modifier.padding(start = 16.dp, top = 4.dp),
                    )
                }
                // The channel counts follow the status lines under the same Conversations card.
                summary.conversationsByChannel.forEach { (channel, count) ->
                    Text(
                        text = "  $channel: $count",
                        modifier = Modifier.padding(start = 16.dp, top = 4.dp),
                    )
                }
                SummaryCard("Open tickets", summary.openTickets.toString())
                // The priority breakdown is listed under the Open tickets card.
                summary.ticketsByPriority.forEach { (priority, count) ->
                    Text(
                        text = "  $priority: $count",
                        modifier = Modifier.padding(start = 16.dp, top = 4.dp),
                    )
                }
                SummaryCard("Upcoming appointments", summary.upcomingAppointments.toString())
            }
        }
    }
}

/**
 * Shows the label in a small style above the value in a large headline style.
 */
@Composable
private fun SummaryCard(label: String, value: String) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(label, style = MaterialTheme.typography.labelLarge)
            Text(value, style = MaterialTheme.typography.headlineMedium)
        }
    }
}
