/*
 * Shows the email confirmation step: the user types a six-digit code, it is checked through
 * AuthViewModel, and on success the form is swapped for a confirmation message. Loading and error
 * state come from the view model's uiState, while the typed code, verified flag, resend notice and
 * cooldown counter live in remembered local state. A successful resend clears the code and
 * restarts the countdown. Both ways back to login go through goToLogin.
 */
package com.priroro.app.features.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.priroro.app.features.auth.presentation.AuthViewModel
import com.priroro.app.navigation.Routes
import kotlinx.coroutines.delay

/**
 * Drives both input truncation and the submit check; the "6-digit" wording in the texts below is
 * written out separately and would not follow a change here.
 */
private const val CODE_LENGTH = 6
/**
 * Used both for the starting value and for the reset after a resend.
 */
private const val RESEND_COOLDOWN_SECONDS = 60
@Composable
fun VerifyCodeScreen(
    navController: NavHostController,
    email: String,
    model: AuthViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so
    // isLoading and errorMessage update only while the screen is visible.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    var code by remember { mutableStateOf("") }
    // Set only by the success callback passed to verifyCode; plain remember keeps it across
    // recompositions but not across configuration changes.
    var isVerified by remember { mutableStateOf(false) }
    var resendNotice by remember { mutableStateOf<String?>(null) }
    // Seconds left until a new code may be requested.
    var secondsLeft by remember { mutableIntStateOf(RESEND_COOLDOWN_SECONDS) }

    // Tick the cooldown timer down once per second until it reaches zero.
    LaunchedEffect(secondsLeft) {
        // Each change of secondsLeft cancels this effect and launches a new one, so every
        // decrement schedules the next tick; at zero nothing changes and the loop stops until the
        // counter is reset again.
        if (secondsLeft > 0) {
            delay(1_000)
            secondsLeft -= 1
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (isVerified) {
            Text(text = "Email confirmed", style = MaterialTheme.typography.titleLarge)
            Text(
                modifier = Modifier.padding(top = 12.dp),
                text = "Your account is ready. Log in with your email and password.",
                textAlign = TextAlign.Center,
            )
            Button(
                modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
                onClick = { goToLogin(navController) },
            ) { Text("Go to login") }
        } else {
            Text(text = "Confirm your email", style = MaterialTheme.typography.titleLarge)
            Text(
                modifier = Modifier.padding(top = 12.dp),
                text = "We sent a 6-digit code to $email. It expires in 15 minutes.",
                textAlign = TextAlign.Center,
            )

            OutlinedTextField(
                value = code,
                onValueChange = { typed -> code = typed.filter { it.isDigit() }.take(CODE_LENGTH) },
                modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
                singleLine = true,
                label = { Text("6-digit code") },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.NumberPassword,
                ),
                textStyle = MaterialTheme.typography.headlineSmall.copy(
                    textAlign = TextAlign.Center,
                    letterSpacing = 6.sp,
                ),
            )

            // The error comes from the view model and stays visible until the view model changes
            // it; typing a new code does not clear it.
            uiState.errorMessage?.let { error ->
                Text(
                    modifier = Modifier.padding(top = 8.dp),
                    text = error,
                    color = MaterialTheme.colorScheme.error,
                )
            }
            resendNotice?.let { notice ->
                Text(modifier = Modifier.padding(top = 8.dp), text = notice)
            }

            // The button stays disabled until all six digits are entered.
            val canSubmit = !uiState.isLoading && code.length == CODE_LENGTH
            Button(
                modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
                enabled = canSubmit,
                onClick = {
                    resendNotice = null
                    model.verifyCode(email, code) { isVerified = true }
                },
            ) { Text(if (uiState.isLoading) "Checking..." else "Confirm") }

            // Resend starts disabled, then counts down and re-enables itself.
            val canResend = secondsLeft == 0 && !uiState.isLoading
            TextButton(
                modifier = Modifier.padding(top = 4.dp),
                enabled = canResend,
                onClick = {
                    model.resendCode(email) {
                        // Runs only after the view model reports a successful resend, so a failed
                        // resend leaves the old code and the zero counter in place.
                        resendNotice = "A new code was sent."
                        code = ""
                        // Changing the key relaunches the LaunchedEffect above, restarting the
                        // 60-second countdown.
                        secondsLeft = RESEND_COOLDOWN_SECONDS
                    }
                },
            ) {
                // The label is recomputed each tick, reading for example "Send a new code in 42s"
                // until it reaches zero.
                Text(
                    if (secondsLeft > 0) "Send a new code in ${secondsLeft}s" else "Send a new code",
                )
            }

            TextButton(
                onClick = { goToLogin(navController) },
            ) { Text("Back to login") }
        }
    }
}
private fun goToLogin(controller: NavHostController) {
    // Popping up to LOGIN inclusively removes an existing login entry and everything above it
    // before a fresh one is pushed, so the back stack keeps a single login screen.
    controller.navigate(Routes.LOGIN) { popUpTo(Routes.LOGIN) { inclusive = true } }
}
