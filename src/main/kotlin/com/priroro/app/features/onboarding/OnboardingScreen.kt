/*
 * Lets a signed-in user create their first business from a name, an optional country and a
 * template picked from the list the view model loads. The three inputs live in rememberSaveable
 * state on the screen. The loading flags, the error text and the templates come from
 * OnboardingViewModel's uiState. Create hands the inputs to createBusiness and, through the
 * callback it passes, moves to the dashboard and drops onboarding from the back stack.
 */
package com.priroro.app.features.onboarding

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.priroro.app.features.onboarding.presentation.OnboardingViewModel
import com.priroro.app.navigation.Routes
import com.priroro.app.ui.components.AppListCard
import com.priroro.app.ui.components.AppTopBar

/**
 * Creates the first business from a chosen profile template, a name and an optional country.
 */
@Composable
fun OnboardingScreen(
    navController: NavHostController,
    viewModel: OnboardingViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Null until a template card is tapped, which keeps Create disabled; rememberSaveable keeps
    // the choice, like the typed name and country, when the screen is recreated.
    var selectedProfileId by rememberSaveable { mutableStateOf<String?>(null) }
    var name by rememberSaveable { mutableStateOf("") }
    var country by rememberSaveable { mutableStateOf("") }

    Scaffold(topBar = { AppTopBar("Set up your business", navController) }) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp),
        ) {
            OutlinedTextField(
                value = name,
                onValueChange = { name = it },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                label = { Text("Business name") },
            )
            OutlinedTextField(
                value = country,
                onValueChange = { country = it },
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                singleLine = true,
                label = { Text("Country") },
            )
            // Any failure the view model reports, whether from loading templates or from creating,
            // shows under the fields while uiState carries it.
            uiState.errorMessage?.let { error ->
                Text(
                    modifier = Modifier.padding(top = 8.dp),
                    text = error,
                    color = MaterialTheme.colorScheme.error,
                )
            }
            // Creating needs a template; a blank name is sent too, so the server's refusal says why.
            val profileId = selectedProfileId
            // profileId is a plain local copy because a delegated var cannot be smart-cast; the
            // copy lets the null check inside onClick narrow it to String.
            Button(
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                enabled = !uiState.isLoading && profileId != null,
                onClick = {
                    if (profileId != null) {
                        // Only the country is normalised: "" or "  " becomes null, so no country
                        // is sent, while the name goes exactly as typed.
                        viewModel.createBusiness(name, country.ifBlank { null }, profileId) {
                            // Popping up to and including the onboarding entry means Back from the
                            // dashboard leaves the app's flow instead of reopening this form.
                            navController.navigate(Routes.DASHBOARD) { popUpTo(Routes.ONBOARDING) { inclusive = true } }
                        }
                    }
                },
            ) { Text("Create business") }
            Text(
                text = "Pick a template",
                modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
                style = MaterialTheme.typography.titleMedium,
            )
            // The spinner shows only for a first load; a reload with templates already in uiState
            // keeps the list on screen instead.
            if (uiState.isLoadingProfiles && uiState.profiles.isEmpty()) {
                CircularProgressIndicator()
            }
            // weight(1f) gives the list whatever height the fixed fields above leave, so a long
            // template list scrolls inside that space.
            LazyColumn(modifier = Modifier.weight(1f)) {
                items(uiState.profiles) { profile ->
                    AppListCard(
                        title = profile.label,
                        onClick = { selectedProfileId = profile.id },
                        subtitle = profile.description,
                    ) {
                        // The mark follows selectedProfileId, so the card tapped last is the one
                        // marked.
                        if (profile.id == selectedProfileId) Text("Selected")
                    }
                }
            }
        }
    }
}
