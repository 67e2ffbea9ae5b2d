/*
 * Asks for an email and requests a password reset link through AuthViewModel.forgotPassword. The
 * success callback only flips the local sent flag, which shows a neutral notice. Failures appear
 * through the view model's errorMessage, and the Send button is off while a request runs.
 */
package com.priroro.app.features.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.priroro.app.features.auth.presentation.AuthViewModel

/**
 * Takes its own AuthViewModel from hiltViewModel(), scoped to this navigation entry, so its
 * loading and error state are not shared with the login screen.
 */
@Composable
fun ForgotPasswordScreen(
    navController: NavHostController,
    viewModel: AuthViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // rememberSaveable keeps the typed email and the sent notice through rotation and process
    // recreation.
    var email by rememberSaveable { mutableStateOf("") }
    // Becomes true only from forgotPassword's success callback and never goes back to false on
    // this screen.
    var sent by rememberSaveable { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = "Reset your password", style = MaterialTheme.typography.titleLarge)
        OutlinedTextField(
            value = email,
            onValueChange = { email = it },
            modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
            singleLine = true,
            label = { Text("Email") },
        )
        // The same notice shows whether or not the account exists.
        if (sent) {
            Text(
                modifier = Modifier.padding(top = 8.dp),
                text = "If an account exists for that email, a reset link has been sent.",
                textAlign = TextAlign.Center,
            )
        }
        uiState.errorMessage?.let { error ->
            Text(
                modifier = Modifier.padding(top = 8.dp),
                text = error,
                color = MaterialTheme.colorScheme.error,
            )
        }
        // The email is passed exactly as typed, untrimmed and with no check here.
        Button(
            modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
            enabled = !uiState.isLoading,
            onClick = { viewModel.forgotPassword(email) { sent = true } },
        ) { Text("Send reset link") }
        // Pops back to whichever entry opened this screen, which is the login form when reached
        // from its link.
        TextButton(onClick = { navController.popBackStack() }) { Text("Back to login") }
    }
}
