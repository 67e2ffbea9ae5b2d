/*
 * Shows the inbox list from InboxViewModel's state under a top bar. The error text and the
 * first-load spinner read a snapshot of the state taken on each recomposition. The list body comes
 * from InboxListContent, which receives the State object itself and the nav controller.
 */
package com.priroro.app.features.conversations

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.priroro.app.features.conversations.presentation.InboxViewModel
import com.priroro.app.ui.components.AppTopBar

/**
 * Lists the business's conversations; a row opens that conversation.
 */
@Composable
fun InboxScreen(
    navController: NavHostController,
    viewModel: InboxViewModel = hiltViewModel(),
) {
    // Kept as a State, not delegated: InboxListContent reads it each time the list is rebuilt.
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    val uiState = state.value

    Scaffold(topBar = { AppTopBar("Inbox", navController) }) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp)) {
            uiState.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // The spinner shows only on a load with no rows yet; a reload over existing rows keeps
            // the rows and shows no spinner.
            if (uiState.isLoading && uiState.conversations.isEmpty()) CircularProgressIndicator()
            // remember(state) keeps one content lambda for as long as collectAsStateWithLifecycle
            // returns the same State object, so recomposing this screen does not rebuild it.
            LazyColumn(content = remember(state) { InboxListContent(state, navController) })
        }
    }
}
