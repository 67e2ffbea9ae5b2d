/*
 * Shows one conversation from ConversationDetailViewModel's state and sends every user action back
 * to that view model. While no conversation is loaded, the screen shows only the error text and,
 * during loading, a spinner. Once a conversation is present, the status chips call updateStatus,
 * the two buttons call takeOver and resumeAi, and the reply field keeps its draft locally until
 * Send passes it to sendMessage. The screen never edits the conversation itself, so any change
 * appears only after the view model publishes a new state.
 */
package com.priroro.app.features.conversations

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.priroro.app.features.conversations.presentation.ConversationDetailViewModel
import com.priroro.app.ui.components.AppTopBar
import com.priroro.app.ui.components.ChoiceChips

/**
 * Statuses a conversation can be set to; taking over sets HUMAN_TAKEOVER.
 */
private val CONVERSATION_STATUSES = listOf("OPEN", "HUMAN_TAKEOVER", "CLOSED")

/**
 * One conversation: its messages in order, a reply field, status chips and the hand-over buttons.
 */
@Composable
fun ConversationScreen(
    navController: NavHostController,
    viewModel: ConversationDetailViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val conversation = uiState.conversation
    // The draft is held with remember, not rememberSaveable, so it survives recomposition but not
    // a configuration change or the screen leaving composition.
    var message by remember { mutableStateOf("") }

    Scaffold(
        topBar = {
            AppTopBar(conversation?.customerName ?: conversation?.customerEmail ?: "Conversation", navController)
        },
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp)) {
            // The error sits above both branches, so it shows whether or not a conversation has
            // loaded.
            uiState.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            if (conversation == null) {
                // With no conversation and isLoading false, for example after a failed load, only
                // the error text above remains.
                if (uiState.isLoading) CircularProgressIndicator()
            } else {
                Text("Channel: ${conversation.channel}")
                Text("Status: ${conversation.status}")
                // The selected chip is the status the view model last published, so picking a chip
                // moves the selection only once updateStatus leads to a new state.
                ChoiceChips(CONVERSATION_STATUSES, conversation.status) { viewModel.updateStatus(it) }
                Row {
                    Button(onClick = viewModel::takeOver, modifier = Modifier.padding(end = 8.dp)) {
                        Text("Take over")
                    }
                    OutlinedButton(onClick = viewModel::resumeAi) { Text("Resume AI") }
                }
                // weight(1f) leaves the reply row visible under a long message list.
                LazyColumn(modifier = Modifier.weight(1f).padding(vertical = 8.dp)) {
                    items(conversation.messages) { item ->
                        Text("${item.senderType}: ${item.content}", modifier = Modifier.padding(vertical = 4.dp))
                    }
                }
                Row(modifier = Modifier.fillMaxWidth()) {
                    OutlinedTextField(
                        value = message,
                        onValueChange = { message = it },
                        label = { Text("Message") },
                        modifier = Modifier.weight(1f),
                    )
                    // Send is enabled only for text that is not blank, so whitespace alone cannot
                    // be sent; the text goes out untrimmed, and the field is cleared at once
                    // without waiting for the result.
                    Button(
                        onClick = {
                            viewModel.sendMessage(message)
                            message = ""
                        },
                        enabled = message.isNotBlank(),
                        modifier = Modifier.padding(start = 8.dp),
                    ) { Text("Send") }
                }
            }
        }
    }
}
