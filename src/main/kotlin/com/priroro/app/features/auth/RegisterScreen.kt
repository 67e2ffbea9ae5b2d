/*
 * The sign-up form, whose full name, email and password are sent together through
 * AuthViewModel.register. The screen navigates only from register's success callback, going to
 * email verification for the typed address while this form stays on the back stack beneath it.
 * Failures appear through the view model's errorMessage, and the button is off while a request
 * runs.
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
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.priroro.app.features.auth.presentation.AuthViewModel
import com.priroro.app.navigation.Routes

/**
 * Uses its own AuthViewModel instance from hiltViewModel(), so an error from a failed login does
 * not carry over into this form.
 */
@Composable
fun RegisterScreen(
    navController: NavHostController,
    viewModel: AuthViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // All three fields use rememberSaveable, so input survives rotation and process recreation.
    var fullName by rememberSaveable { mutableStateOf("") }
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = "Create an account", style = MaterialTheme.typography.titleLarge)
        OutlinedTextField(
            value = fullName,
            onValueChange = { fullName = it },
            modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
            singleLine = true,
            label = { Text("Full name") },
        )
        OutlinedTextField(
            value = email,
            onValueChange = { email = it },
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            singleLine = true,
            label = { Text("Email") },
        )
        OutlinedTextField(
            value = password,
            onValueChange = { password = it },
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            singleLine = true,
            label = { Text("Password") },
            visualTransformation = PasswordVisualTransformation(),
        )
        uiState.errorMessage?.let { error ->
            Text(
                modifier = Modifier.padding(top = 8.dp),
                text = error,
                color = MaterialTheme.colorScheme.error,
            )
        }
        // Off while isLoading is set, so taps during a request do nothing. Note that register
        // takes email, password and then full name, which differs from the order on screen.
        Button(
            modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
            enabled = !uiState.isLoading,
            onClick = {
                viewModel.register(email, password, fullName) {
                    // Runs on success only and uses the email as currently typed; this screen
                    // stays beneath verification, so Back returns to the filled-in form.
                    navController.navigate(Routes.verifyEmail(email))
                }
            },
        ) { Text("Create account") }
        // Pops back to the screen that opened registration, which is the login form when reached
        // from its link.
        TextButton(onClick = { navController.popBackStack() }) { Text("Back to login") }
    }
}
