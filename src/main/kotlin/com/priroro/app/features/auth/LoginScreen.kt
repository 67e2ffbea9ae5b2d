/*
 * The login form, driven by AuthViewModel. Tapping Log in sets loginRequested and calls login, and
 * two effects then react to the view model's state. When isLoggedIn turns true, the user goes to
 * splash with login removed from the stack. An EMAIL_NOT_VERIFIED error code sends the user to
 * email verification with the typed address. The register and forgot-password links push their
 * screens on top of this one.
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
import androidx.compose.runtime.LaunchedEffect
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

/** Error code of a login attempt on an account whose email is not confirmed yet. */
private const val EMAIL_NOT_VERIFIED = "EMAIL_NOT_VERIFIED"

@Composable
fun LoginScreen(
    navController: NavHostController,
    viewModel: AuthViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    // The view model keeps its error code, so this flag stops a return from the verify screen
    // from opening it again.
    var loginRequested by rememberSaveable { mutableStateOf(false) }

    // Splash runs the start-up routing again, now with a stored session.
    LaunchedEffect(uiState.isLoggedIn) {
        if (uiState.isLoggedIn) {
            // popUpTo(LOGIN) with inclusive drops the login entry, so Back from the next screen
            // does not return to the form.
            navController.navigate(Routes.SPLASH) { popUpTo(Routes.LOGIN) { inclusive = true } }
        }
    }
    // Runs whenever errorCode changes, including for other failures, which it ignores; only
    // EMAIL_NOT_VERIFIED after a tap here leads to navigation.
    LaunchedEffect(uiState.errorCode) {
        if (loginRequested && uiState.errorCode == EMAIL_NOT_VERIFIED) {
            // Cleared first, and because it is saveable it stays false when the screen returns
            // from verification, so the lingering code no longer matches.
            loginRequested = false
            // Passes the address as typed in this form, not a value from the server.
            navController.navigate(Routes.verifyEmail(email))
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = "Log in", style = MaterialTheme.typography.titleLarge)
        OutlinedTextField(
            value = email,
            onValueChange = { email = it },
            modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
            singleLine = true,
            label = { Text("Email") },
        )
        // The password is also kept with rememberSaveable, so it survives rotation along with the
        // email.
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
        // The flag is set before login starts, so it is already true when that attempt's error
        // code arrives.
        Button(
            modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
            enabled = !uiState.isLoading,
            onClick = {
                loginRequested = true
                viewModel.login(email, password)
            },
        ) { Text("Log in") }
        // Pushed on top of login, so Back or "Back to login" on those screens returns straight to
        // this form.
        TextButton(onClick = { navController.navigate(Routes.REGISTER) }) { Text("Create an account") }
        TextButton(onClick = { navController.navigate(Routes.FORGOT_PASSWORD) }) { Text("Forgot password?") }
    }
}
