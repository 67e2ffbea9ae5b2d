/*
 * Renders one customer's detail screen from the view model's state and sends the user's edits and
 * new-item forms back to the view model. The text of each field is held locally. Notes and tags
 * are filled in from the customer when it first loads, and the other fields start empty. An error
 * message replaces the whole body, and nothing is drawn until a customer is present. When the
 * state reports a newly created ticket or appointment id, the screen navigates to it and then
 * tells the view model to clear that id.
 */
package com.priroro.app.features.customers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.priroro.app.features.customers.presentation.CustomerDetailViewModel
import com.priroro.app.ui.components.AppTopBar

/**
 * Shows one customer with editable notes and tags, plus forms that create a ticket or an
 * appointment and then navigate to the new item.
 */
@Composable
fun CustomerDetailScreen(
    navController: NavHostController,
    viewModel: CustomerDetailViewModel = hiltViewModel()
) {
    // Collected with the lifecycle, so updates arrive only while the screen is at least started,
    // and each new state recomposes the screen.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val customer = uiState.customer
    // These fields use remember rather than a saveable holder, so typed text survives
    // recomposition but not recreation of the composition.
    val notesState = remember { mutableStateOf("") }
    val tagsTextState = remember { mutableStateOf("") }
    val ticketTitleState = remember { mutableStateOf("") }
    val ticketDescriptionState = remember { mutableStateOf("") }
    val appointmentServiceState = remember { mutableStateOf("") }
    val appointmentStartState = remember { mutableStateOf("") }
    val appointmentEndState = remember { mutableStateOf("") }
    // Keyed on the id, not the object, so the fields are seeded only once per customer. A later
    // state update for the same customer, such as after Save, does not overwrite text the user is
    // typing.
    LaunchedEffect(key1 = customer?.id) {
        // The customer is captured when the effect starts. While it is still null nothing is
        // seeded, and the effect runs again once the id becomes non-null.
        if (customer != null) {
            notesState.value = customer.notes ?: ""
            // Tags are joined with ", ", so ["vip", "b2b"] becomes "vip, b2b", which the Save
            // parsing turns back into the same list.
            tagsTextState.value = customer.tags.joinToString(", ")
        }
    }
    // Navigate first, then consume. Clearing the id means a recomposition or a return to this
    // screen does not fire the same navigation again.
    LaunchedEffect(key1 = uiState.createdTicketId) {
        // A null id means there is nothing to navigate to, including the rerun that follows the
        // consume call below.
        val ticketId = uiState.createdTicketId ?: return@LaunchedEffect
        // The id is put straight into the route, so id 42 navigates to "tickets/42".
        navController.navigate("tickets/$ticketId")
        viewModel.consumeCreatedTicketId()
    }
    // Same navigate-then-consume pattern as for tickets.
    LaunchedEffect(key1 = uiState.createdAppointmentId) {
        val appointmentId = uiState.createdAppointmentId ?: return@LaunchedEffect
        navController.navigate("appointments/$appointmentId")
        // Consuming resets the key to null, which restarts this effect, and the restarted effect
        // exits at the null check.
        viewModel.consumeCreatedAppointmentId()
    }
    // The title falls back to the email, then to "Customer".
    Scaffold(topBar = {
        AppTopBar(
            title = customer?.name ?: customer?.email ?: "Customer",
            navController = navController
        )
    }) { padding ->
        if (uiState.errorMessage != null) {
            // The error branch is checked before the customer, so an error hides the details even
            // when a customer is loaded.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = uiState.errorMessage ?: "",
                    color = MaterialTheme.colorScheme.error
                )
            }
            return@Scaffold
        }
        // No body is shown until a customer is loaded.
        if (customer == null) return@Scaffold
        // The scaffold padding keeps content clear of the top bar. The scroll comes before the
        // inner 16dp padding, so that padding scrolls along with the content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A missing value is shown as "-".
            Text(text = "Email: ${customer.email ?: "-"}")
            Text(text = "Phone: ${customer.phone ?: "-"}")
            Text(text = "Company: ${customer.company ?: "-"}")
            // The count is shown as given, with no fallback, unlike the nullable fields above.
            Text(text = "Conversations: ${customer.conversationCount}")
            OutlinedTextField(
                value = notesState.value,
                onValueChange = { notesState.value = it },
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                label = { Text(text = "Notes") }
            )
            OutlinedTextField(
                value = tagsTextState.value,
                onValueChange = { tagsTextState.value = it },
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                label = { Text(text = "Tags") }
            )
            // Tags are split on commas, trimmed and stripped of empties, so " vip, ,b2b ," becomes
            // ["vip", "b2b"]. A blank field sends an empty list. The notes go as typed, blank or
            // not.
            Button(
                onClick = {
                    val tags = tagsTextState.value.split(",").map { it.trim() }.filter { it.isNotEmpty() }
                    viewModel.updateCustomer(notesState.value, tags)
                },
                modifier = Modifier.padding(top = 16.dp)
            ) { Text(text = "Save") }
            // Plain text acts as a section heading. It has no state of its own.
            Text(text = "New ticket", modifier = Modifier.padding(top = 24.dp))
            OutlinedTextField(
                value = ticketTitleState.value,
                onValueChange = { ticketTitleState.value = it },
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                label = { Text(text = "Title") }
            )
            OutlinedTextField(
                value = ticketDescriptionState.value,
                onValueChange = { ticketDescriptionState.value = it },
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                label = { Text(text = "Description") }
            )
            // Only the title must be non-blank. A blank title makes the click do nothing, with no
            // message, and a blank description is still sent.
            Button(
                onClick = {
                    if (ticketTitleState.value.isNotBlank()) {
                        // The title is sent untrimmed, so leading or trailing spaces reach the
                        // view model.
                        viewModel.createTicket(ticketTitleState.value, ticketDescriptionState.value)
                        // Fields are cleared as soon as the request is sent, not when it
                        // succeeds.
                        ticketTitleState.value = ""
                        ticketDescriptionState.value = ""
                    }
                },
                modifier = Modifier.padding(top = 8.dp)
            ) { Text(text = "Create ticket") }
            // The appointment form is independent of the ticket form, and each has its own state
            // and button.
            Text(text = "New appointment", modifier = Modifier.padding(top = 24.dp))
            OutlinedTextField(
                value = appointmentServiceState.value,
                onValueChange = { appointmentServiceState.value = it },
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                label = { Text(text = "Service") }
            )
            OutlinedTextField(
                value = appointmentStartState.value,
                onValueChange = { appointmentStartState.value = it },
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                label = { Text(text = "Start") }
            )
            OutlinedTextField(
                value = appointmentEndState.value,
                onValueChange = { appointmentEndState.value = it },
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                label = { Text(text = "End") }
            )
            // All three fields must be non-blank. If any one is blank, the click does nothing.
            Button(
                onClick = {
                    if (appointmentServiceState.value.isNotBlank() && appointmentStartState.value.isNotBlank() && appointmentEndState.value.isNotBlank()) {
                        // Start and end are passed as the raw typed text. This screen does not
                        // parse or check their format, and it does not check their order.
                        viewModel.createAppointment(appointmentServiceState.value, appointmentStartState.value, appointmentEndState.value)
                        // Cleared right after the request is sent, as with the ticket form.
                        appointmentServiceState.value = ""
                        appointmentStartState.value = ""
                        appointmentEndState.value = ""
                    }
                },
                modifier = Modifier.padding(top = 8.dp)
            ) { Text(text = "Create appointment") }
        }
    }
}
