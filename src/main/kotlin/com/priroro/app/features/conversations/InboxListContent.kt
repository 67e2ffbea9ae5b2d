/*
 * Builds the inbox rows for a lazy list: the class is itself a list-content function that reads
 * the current conversations from a Compose State and emits one card per conversation, whose click
 * opens that conversation's route.
 */
package com.priroro.app.features.conversations

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.priroro.app.features.conversations.presentation.InboxUiState
import com.priroro.app.ui.components.AppListCard

internal class InboxListContent(
    private val uiState: State<InboxUiState>,
    private val navController: NavHostController,
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        val conversations = uiState.value.conversations
        // Each conversation becomes one card, and a click builds the route from its id, so id 42
        // navigates to "inbox/42".
        listScope.items(conversations) { dto ->
            AppListCard(
                // Prefer the customer's name, then their e-mail address
                title = dto.customerName ?: dto.customerEmail ?: "Unknown customer",
                onClick = { navController.navigate("inbox/${dto.id}") },
                subtitle = dto.lastMessage ?: "No messages yet",
                icon = Icons.AutoMirrored.Filled.Chat,
            ) {
                // A null status is shown as empty text.
                Text(dto.status.orEmpty())
            }
        }
    }
}
