/*
 * Renders a three-card screen that turns operator taps into calls on the injected view model. The
 * website button sends no input. The WhatsApp and Instagram fields keep their text locally until
 * their button passes it on. The only view-model state shown is an optional error message above
 * the cards.
 */
package com.priroro.app.features.channels

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import com.priroro.app.features.channels.presentation.ChannelsViewModel
import com.priroro.app.ui.components.AppTopBar

/**
 * Lets the operator enable the website channel and link a WhatsApp phone
 * number ID and an Instagram account ID.
 */
@Composable
fun ChannelsScreen(
    navController: NavHostController,
    viewModel: ChannelsViewModel = hiltViewModel(),
) {
    // Lifecycle-aware collection stops while the screen is below the started state, and each new
    // state recomposes the error line.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Held with remember, the field text survives recomposition but not a configuration change,
    // and it starts empty whenever the screen enters composition.
    var phoneNumberId by remember { mutableStateOf("") }
    var instagramAccountId by remember { mutableStateOf("") }

    Scaffold(
        topBar = { AppTopBar("Channels", navController) },
    ) { padding ->
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Nothing is drawn for a null message, so the cards move up rather than leaving a
            // blank row.
            uiState.errorMessage?.let { message ->
                Text(text = message, color = MaterialTheme.colorScheme.error)
            }

            Card(modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
                Text(text = "Website")
                Button(onClick = { viewModel.enableWebsite() }) {
                    Text(text = "Enable website")
                }
            }

            Card(modifier = Modifier.fillMaxWidth()) {
                Text(text = "WhatsApp")
                OutlinedTextField(
                    value = phoneNumberId,
                    onValueChange = { phoneNumberId = it },
                    label = { Text(text = "Phone number ID") },
                )
                // The text goes over exactly as typed, even when empty, and the field is not
                // cleared afterwards.
                Button(onClick = { viewModel.enableWhatsApp(phoneNumberId) }) {
                    Text(text = "Link WhatsApp")
                }
            }

            // This top padding and the website card's bottom padding space out the three cards,
            // because the column sets no spacing of its own.
            Card(modifier = Modifier.fillMaxWidth().padding(top = 16.dp)) {
                Text(text = "Instagram")
                OutlinedTextField(
                    value = instagramAccountId,
                    onValueChange = { instagramAccountId = it },
                    label = { Text(text = "Instagram account ID") },
                )
                Button(onClick = { viewModel.enableInstagram(instagramAccountId) }) {
                    Text(text = "Link Instagram")
                }
            }
        }
    }
}
