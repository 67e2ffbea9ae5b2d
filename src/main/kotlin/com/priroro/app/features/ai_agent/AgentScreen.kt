/*
 * Shows and edits the business's AI agent settings. The view model supplies the agent plus its
 * loading, saving and message flags. The form keeps its own editable copy of each field, filled
 * from the agent whenever a new one arrives, and Save hands all five current values to the view
 * model. Because the fields are local, typing never reaches the view model until Save is pressed.
 */
package com.priroro.app.features.ai_agent

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.priroro.app.features.ai_agent.presentation.AgentViewModel
import com.priroro.app.ui.components.AppTopBar

/**
 * The AI agent's settings form. With no agent configured yet the form starts empty and Save
 * creates one.
 */
@Composable
fun AgentScreen(
    navController: NavHostController,
    viewModel: AgentViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val agent = uiState.agent
    // Plain remember, so a recreated screen starts blank; the effect below then refills the fields
    // from the agent the view model still holds.
    var name by remember { mutableStateOf("") }
    // Starts at the request's default tone, so an empty form still sends one.
    var tone by remember { mutableStateOf("PROFESSIONAL") }
    var greeting by remember { mutableStateOf("") }
    var fallbackMessage by remember { mutableStateOf("") }
    // Starts off, so unless the switch is turned on, Save passes false.
    var isActive by remember { mutableStateOf(false) }

    // Copies the loaded (or just saved) agent into the fields.
    LaunchedEffect(agent) {
        // A null agent, whether still loading or not configured, leaves the fields as they are
        // instead of blanking them.
        if (agent != null) {
            name = agent.name
            tone = agent.tone
            // A null greeting or fallback message shows as empty text, and Save then passes the
            // empty string, not null.
            greeting = agent.greeting.orEmpty()
            fallbackMessage = agent.fallbackMessage.orEmpty()
            isActive = agent.isActive
        }
    }

    Scaffold(topBar = { AppTopBar("AI agent", navController) }) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
        ) {
            // The whole form is hidden while loading, so nothing can be typed before the arriving
            // agent fills the fields.
            if (uiState.isLoading) {
                CircularProgressIndicator()
            } else {
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    label = { Text("Name") },
                    modifier = Modifier.fillMaxWidth(),
                )
                // Tone is free text with no check against allowed values; whatever is typed is
                // passed to save.
                OutlinedTextField(
                    value = tone,
                    onValueChange = { tone = it },
                    label = { Text("Tone") },
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                )
                OutlinedTextField(
                    value = greeting,
                    onValueChange = { greeting = it },
                    label = { Text("Greeting") },
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                )
                OutlinedTextField(
                    value = fallbackMessage,
                    onValueChange = { fallbackMessage = it },
                    label = { Text("Fallback message") },
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                )
                Row(modifier = Modifier.padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text("Active", modifier = Modifier.padding(end = 8.dp))
                    Switch(checked = isActive, onCheckedChange = { isActive = it })
                }
                // The error and the saved notice are separate fields, so both can show at once if
                // the view model sets both.
                uiState.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                uiState.savedMessage?.let { Text(it) }
                // Disabled while isSaving is set, so a second tap can't start an overlapping save.
                // It sends the fields as they stand, with no validation here.
                Button(
                    onClick = { viewModel.save(name, tone, greeting, fallbackMessage, isActive) },
                    enabled = !uiState.isSaving,
                    modifier = Modifier.padding(top = 16.dp),
                ) { Text("Save") }
            }
        }
    }
}
