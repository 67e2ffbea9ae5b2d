/*
 * Shows the notification list and the unread count from NotificationsViewModel. A header row shows
 * the count and a "Mark all read" button that uses the shared markAllReadLabel content. Tapping an
 * unread row calls markRead. Both actions make the view model refresh on success, which is how the
 * rows and the count update; tapping a row that is already read does nothing.
 */
package com.priroro.app.features.notifications

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.priroro.app.features.notifications.presentation.NotificationsViewModel
import com.priroro.app.ui.components.AppListCard
import com.priroro.app.ui.components.AppTopBar

/**
 * Lists the business's notifications; tapping an unread one marks it read.
 */
@Composable
fun NotificationsScreen(
    navController: NavHostController,
    viewModel: NotificationsViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    Scaffold(topBar = { AppTopBar("Notifications", navController) }) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the count all the leftover width, which pushes the button to
                // the end of the row.
                Text("${uiState.unreadCount} unread", modifier = Modifier.weight(1f))
                // markAllReadLabel is declared with a RowScope receiver, so it fits the button's
                // content slot as is.
                TextButton(onClick = viewModel::markAllRead, content = markAllReadLabel)
            }
            // The error shows above the list even when rows are present, for example after a
            // failed markRead.
            uiState.errorMessage?.let { error ->
                Text(
                    text = error,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = MaterialTheme.colorScheme.error,
                )
            }
            // The spinner replaces the list only on a load with no rows yet. The weighted Box
            // fills the height the list would take, so the spinner sits centred in that space.
            if (uiState.isLoading && uiState.notifications.isEmpty()) {
                Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            } else {
                // weight(1f) lets the list take only the height left under the header and error,
                // so it scrolls inside that space.
                LazyColumn(modifier = Modifier.weight(1f)) {
                    items(uiState.notifications) { notification ->
                        // readAt stays null until the notification is read.
                        val unread = notification.readAt == null
                        AppListCard(
                            title = notification.title,
                            onClick = { if (unread) viewModel.markRead(notification.id) },
                            subtitle = notification.body,
                        ) {
                            // Read rows show no extra content.
                            if (unread) Text("Unread")
                        }
                    }
                }
            }
        }
    }
}
