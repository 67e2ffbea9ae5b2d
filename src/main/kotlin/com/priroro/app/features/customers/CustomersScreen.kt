/*
 * Shows the customer list from CustomersViewModel, with a search field bound to the view model's
 * searchQuery. The field displays uiState.searchQuery rather than local text, so typed characters
 * appear only after the view model publishes them. Below the field sit the error text, a spinner
 * on the first load, and one card per customer. Tapping a card navigates to "customers/{id}".
 */
package com.priroro.app.features.customers

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.priroro.app.features.customers.presentation.CustomersViewModel
import com.priroro.app.ui.components.AppListCard
import com.priroro.app.ui.components.AppTopBar

/**
 * The customer list with a search field; a row opens that customer.
 */
@Composable
fun CustomersScreen(
    navController: NavHostController,
    viewModel: CustomersViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    Scaffold(topBar = { AppTopBar("Customers", navController) }) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp)) {
            // Every keystroke goes to the view model, which reloads the list for the new query.
            OutlinedTextField(
                value = uiState.searchQuery,
                onValueChange = viewModel::onSearchQueryChange,
                label = { Text("Search") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            uiState.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // Like the other lists, the spinner shows only while there are no rows yet, so a
            // reload for a new query keeps the old rows on screen.
            if (uiState.isLoading && uiState.customers.isEmpty()) CircularProgressIndicator()
            LazyColumn {
                // A missing name reads "Unnamed customer". The subtitle is the email, or the phone
                // when the email is null, or nothing when both are null.
                items(uiState.customers) { customer ->
                    AppListCard(
                        title = customer.name ?: "Unnamed customer",
                        onClick = { navController.navigate("customers/${customer.id}") },
                        subtitle = customer.email ?: customer.phone,
                        icon = Icons.Default.Person,
                    ) {
                        // conversationCount is a required field of CustomerDto, so this line
                        // always shows a number.
                        Text("${customer.conversationCount} conversations")
                    }
                }
            }
        }
    }
}
