/*
 * Shows a warning card about monthly conversation usage, built from the view model's UI state,
 * which is refreshed on every resume. Nothing is drawn unless a subscription is loaded and the
 * state marks it as near the limit. The limit-reached flag then picks the title, the message and
 * the container colour. Plans other than the top plan get an upgrade button that opens the billing
 * route, while the top plan gets a renewal note instead.
 */
package com.priroro.app.features.billing

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.priroro.app.features.billing.presentation.UsageBannerViewModel
import com.priroro.app.navigation.Routes

/**
 * Warns the business when it is near or at its monthly conversation limit.
 *
 * @param navController the NavHostController used to open the billing screen.
 */
@Composable
fun UsageBanner(
    navController: NavHostController,
    viewModel: UsageBannerViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // Refresh the usage whenever the screen resumes.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { viewModel.refresh() }

    // Returns with no card while the subscription is null, for example before the first load has
    // finished.
    val subscription = state.subscription ?: return
    // The limit-reached variants below only appear when isNearLimit is also true, because this
    // check runs first.
    if (!state.isNearLimit) return

    // This is a plain string comparison, so only a plan named exactly "PRO" hides the upgrade
    // button.
    val canUpgrade = subscription.plan != TOP_PLAN
    // For example, 480 used with a limit of 500 gives "480 of 500", which both messages reuse.
    val used = "${subscription.conversationsUsedThisMonth} of ${subscription.conversationLimit}"

    val title = if (state.isLimitReached) {
        "Conversation limit reached"
    } else {
        "Almost at your conversation limit"
    }

    val message = when {
        state.isLimitReached ->
            "You have used $used conversations this month. New conversations no longer " +
                "get an AI reply."
        else ->
            "You have used $used conversations this month. When they run out, new " +
                "conversations stop getting an AI reply."
    }

    // The error colour marks the hard stop, and the tertiary colour marks the warning before it.
    val container = if (state.isLimitReached) {
        MaterialTheme.colorScheme.errorContainer
    } else {
        MaterialTheme.colorScheme.tertiaryContainer
    }

    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = container),
    ) {
        Column(Modifier.padding(16.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            Text(
                message,
                modifier = Modifier.padding(top = 4.dp),
                style = MaterialTheme.typography.bodyMedium,
            )

            if (canUpgrade) {
                Button(
                    modifier = Modifier.padding(top = 12.dp),
                    onClick = { navController.navigate(Routes.BILLING) },
                ) {
                    Text("Upgrade plan")
                }
            } else {
                Text(
                    "Your allowance renews on the 1st of next month.",
                    modifier = Modifier.padding(top = 8.dp),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/**
 * Changing this name changes which subscribers see the renewal note instead of the upgrade button.
 */
private const val TOP_PLAN = "PRO"
