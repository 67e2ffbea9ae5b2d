/*
 * The home screen: a log-out button, the usage banner, an onboarding checklist once it has loaded,
 * and a fixed list of links to features. It reads login state from AuthViewModel and checklist
 * state from ChecklistViewModel, and refreshes the checklist on every resume. Log-out takes two
 * steps: the button sets a saved flag and calls logout, and an effect navigates to login only when
 * that flag is set and isLoggedIn has turned false. Every link row navigates to its destination's
 * route, in the order DESTINATIONS lists them.
 */
package com.priroro.app.features.dashboard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ConfirmationNumber
import androidx.compose.material.icons.filled.CreditCard
import androidx.compose.material.icons.filled.Hub
import androidx.compose.material.icons.filled.Inbox
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.priroro.app.features.auth.presentation.AuthViewModel
import com.priroro.app.features.billing.UsageBanner
import com.priroro.app.features.onboarding.presentation.ChecklistViewModel
import com.priroro.app.navigation.Routes
import com.priroro.app.ui.components.AppListCard
import com.priroro.app.ui.components.AppTopBar

/**
 * List order sets the order of the rows on the dashboard.
 */
private val DESTINATIONS = listOf(
    DashboardDestination("Inbox", Routes.INBOX, Icons.Default.Inbox),
    DashboardDestination("Customers", Routes.CUSTOMERS, Icons.Default.People),
    DashboardDestination("Tickets", Routes.TICKETS, Icons.Default.ConfirmationNumber),
    DashboardDestination("Calendar", Routes.CALENDAR, Icons.Default.CalendarMonth),
    DashboardDestination("Knowledge", Routes.KNOWLEDGE, Icons.AutoMirrored.Filled.MenuBook),
    DashboardDestination("AI agent", Routes.AGENT, Icons.Default.SmartToy),
    DashboardDestination("Channels", Routes.CHANNELS, Icons.Default.Hub),
    DashboardDestination("Analytics", Routes.ANALYTICS, Icons.Default.BarChart),
    DashboardDestination("Notifications", Routes.NOTIFICATIONS, Icons.Default.Notifications),
    DashboardDestination("Billing", Routes.BILLING, Icons.Default.CreditCard),
    DashboardDestination("Settings", Routes.SETTINGS, Icons.Default.Settings),
    DashboardDestination("Profile", Routes.PROFILE, Icons.Default.Person),
)

/**
 * Both view models default to hiltViewModel(), so a caller can pass in its own instances instead.
 */
@Composable
fun DashboardScreen(
    navController: NavHostController,
    authViewModel: AuthViewModel = hiltViewModel(),
    checklistViewModel: ChecklistViewModel = hiltViewModel(),
) {
    val authState by authViewModel.uiState.collectAsStateWithLifecycle()
    // The checklist state's checklist stays null until a load succeeds, which hides the card
    // below.
    val checklist by checklistViewModel.uiState.collectAsStateWithLifecycle()
    // isLoggedIn starts from the stored session, so only a logout asked for here may leave.
    var logoutRequested by rememberSaveable { mutableStateOf(false) }

    // Re-fetch on every return to the dashboard, so steps done elsewhere show as done.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { checklistViewModel.refresh() }

    // The effect restarts whenever either key changes. For example, tapping Log out sets the flag
    // while isLoggedIn is still true, so nothing happens; when logout makes isLoggedIn false, the
    // effect runs again and navigates. If isLoggedIn never turns false, the screen stays here.
    LaunchedEffect(logoutRequested, authState.isLoggedIn) {
        if (logoutRequested && !authState.isLoggedIn) {
            // Popping the whole graph leaves login as the only entry, so Back closes the app.
            navController.navigate(Routes.LOGIN) { popUpTo(navController.graph.id) { inclusive = true } }
        }
    }

    Scaffold(topBar = { AppTopBar("Dashboard", navController) }) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
        ) {
            item {
                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
                    // The flag is set before logout() is called, so whenever isLoggedIn turns
                    // false the effect already sees the flag as true.
                    TextButton(
                        onClick = {
                            logoutRequested = true
                            authViewModel.logout()
                        },
                    ) { Text("Log out") }
                }
            }
            item {
                Box(modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)) {
                    // UsageBanner gets the nav controller; the Box only gives it the same 16dp by
                    // 4dp inset as the checklist card.
                    UsageBanner(navController)
                }
            }
            // Nothing shows until the first checklist load succeeds.
            checklist.checklist?.let { list ->
                item {
                    Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {
                        Column(modifier = Modifier.padding(12.dp)) {
                            Text("Getting started", style = MaterialTheme.typography.titleMedium)
                            // The counts are shown as the checklist reports them, for example "2
                            // of 5 done".
                            Text(
                                "${list.completed} of ${list.total} done",
                                style = MaterialTheme.typography.bodySmall,
                            )
                            // Each step is one row, and both its icon and the icon's description
                            // follow step.done.
                            list.steps.forEach { step ->
                                Row(
                                    modifier = Modifier.padding(top = 8.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // The contentDescription gives screen readers the done state,
                                    // which the icon alone shows only by its shape.
                                    Icon(
                                        if (step.done) Icons.Default.CheckCircle else Icons.Default.RadioButtonUnchecked,
                                        contentDescription = if (step.done) "Done" else "Not done",
                                        modifier = Modifier.padding(end = 8.dp),
                                    )
                                    Text(step.title)
                                }
                            }
                        }
                    }
                }
            }
            // The links always come after the optional checklist card, so loading the checklist
            // pushes them down by one item.
            items(DESTINATIONS) { destination ->
                AppListCard(
                    title = destination.label,
                    onClick = { navController.navigate(destination.route) },
                    icon = destination.icon,
                )
            }
        }
    }
}
