/*
 * Shows the user's subscription and offers ways to change it, reading everything from the uiState
 * of BillingViewModel and sending each button press back to that view model. If the state has an
 * error, only the error is drawn. If there is no error but also no subscription yet, the content
 * area stays blank. A FREE plan gets upgrade buttons with a monthly or yearly toggle, and any
 * other plan gets portal and cancel buttons. When checkoutUrl or portalUrl appears in the state,
 * it is opened with an ACTION_VIEW intent, and the matching consume method is called afterwards.
 */
package com.priroro.app.features.billing

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.priroro.app.features.billing.presentation.BillingViewModel
import com.priroro.app.ui.components.AppTopBar
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Plan keys map to whole-dollar prices, and priceLabel reads them with getValue, which throws
 * NoSuchElementException for a key that isn't here, so every plan in UPGRADE_PLANS needs an entry
 * in both maps.
 */
private val MONTHLY_PRICE_USD = mapOf("STARTER" to 29, "PRO" to 59)
private val YEARLY_PRICE_USD = mapOf("STARTER" to 290, "PRO" to 590)

private const val INTERVAL_MONTHLY = "MONTHLY"
private const val INTERVAL_YEARLY = "YEARLY"

private val CHANGE_DATE_FORMAT: DateTimeFormatter =
    DateTimeFormatter.ofPattern("d MMM yyyy, HH:mm")

/**
 * The first $ is a literal and the second starts the template, so priceLabel("PRO", true) gives
 * "$590/year" and priceLabel("STARTER", false) gives "$29/month".
 */
internal fun priceLabel(plan: String, yearly: Boolean): String =
    if (yearly) "$${YEARLY_PRICE_USD.getValue(plan)}/year"
    else "$${MONTHLY_PRICE_USD.getValue(plan)}/month"

/**
 * An ISO offset timestamp (e.g. "2026-07-18T22:01:36.242014Z") as something readable:
 * "18 Jul 2026, 22:01" in the device's zone. Returns null if it doesn't parse so the row
 * is simply omitted rather than shown raw.
 */
private fun formatChangeDate(iso: String?): String? {
    if (iso == null) return null
    // A string without an offset or zone, such as "2026-07-18T22:01:36", throws
    // DateTimeParseException inside runCatching and so comes back as null.
    return runCatching {
        OffsetDateTime.parse(iso)
            .atZoneSameInstant(ZoneId.systemDefault())
            .format(CHANGE_DATE_FORMAT)
    }.getOrNull()
}

/**
 * List order sets the order of the upgrade buttons.
 */
private val UPGRADE_PLANS = listOf("STARTER", "PRO")

@Composable
fun BillingScreen(
    navController: NavHostController,
    viewModel: BillingViewModel = hiltViewModel()
) {
    // Collection pauses while the screen is below STARTED and resumes with the latest value.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Re-fetch on every return to the foreground so the shown subscription stays current.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { viewModel.refresh() }

    // Keyed on the URL, so the block reruns only when checkoutUrl changes, and a null value does
    // nothing.
    LaunchedEffect(state.checkoutUrl) {
        state.checkoutUrl?.let {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
            viewModel.consumeCheckoutUrl()
        }
    }

    LaunchedEffect(state.portalUrl) {
        state.portalUrl?.let {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
            viewModel.consumePortalUrl()
        }
    }

    Scaffold(topBar = { AppTopBar("Billing", navController) }) { padding ->
        val err = state.errorMessage
        // An error takes precedence, and the subscription details are not drawn while errorMessage
        // is set.
        if (err != null) {
            Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text(err, color = MaterialTheme.colorScheme.error)
            }
            return@Scaffold
        }
        // With no error and no subscription, the Scaffold body returns early and shows nothing
        // under the top bar.
        val sub = state.subscription ?: return@Scaffold
        Column(modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp)) {
            // The notice stays visible until dismissed, because only dismissPaymentNotice clears
            // it.
            state.paymentNotice?.let { notice ->
                Card(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
                ) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text(notice)
                        TextButton(onClick = { viewModel.dismissPaymentNotice() }) {
                            Text("Dismiss")
                        }
                    }
                }
            }
            Text("Current plan: ${sub.plan}", style = MaterialTheme.typography.titleLarge)
            sub.stripeStatus?.let { Text("Status: $it", style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 4.dp)) }
            formatChangeDate(sub.updatedAt)?.let { formatted ->
                Text("Last change: $formatted", style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 4.dp))
            }
            Text(
                "Conversations this month: ${sub.conversationsUsedThisMonth} / ${sub.conversationLimit}",
                modifier = Modifier.padding(top = 12.dp)
            )
            // Float division, so 30 used of 100 gives 0.3 and 120 of 100 is clamped to 1.0. A
            // limit of 0 would give Infinity or NaN, so it shows 0 instead.
            val progress = if (sub.conversationLimit > 0) {
                (sub.conversationsUsedThisMonth.toFloat() / sub.conversationLimit).coerceIn(0f, 1f)
            } else 0f
            LinearProgressIndicator(
                progress = { progress },
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
            )

            // A plain string comparison, so only the exact value "FREE" counts as unsubscribed.
            if (sub.plan == "FREE") {
                // Monthly/yearly toggle for the upgrade buttons below.
                var yearly by rememberSaveable { mutableStateOf(false) }
                Text("Upgrade plan", modifier = Modifier.padding(top = 24.dp))
                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
                ) {
                    // Both chips read the same boolean, so exactly one is selected at a time.
                    FilterChip(
                        selected = !yearly,
                        onClick = { yearly = false },
                        label = { Text("Monthly") },
                        modifier = Modifier.padding(end = 8.dp)
                    )
                    FilterChip(
                        selected = yearly,
                        onClick = { yearly = true },
                        label = { Text("Yearly") }
                    )
                }
                // The interval is read from the toggle when the button is pressed, not when the
                // button is composed.
                UPGRADE_PLANS.forEach { planKey ->
                    Button(
                        onClick = {
                            viewModel.startCheckout(
                                plan = planKey,
                                interval = if (yearly) INTERVAL_YEARLY else INTERVAL_MONTHLY
                            )
                        },
                        modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
                    ) {
                        // For example, "STARTER — $29/month", or "STARTER — $290/year" when yearly
                        // is selected.
                        Text("$planKey — ${priceLabel(planKey, yearly)}")
                    }
                }
            } else {
                // Already subscribed: plan changes and card, invoice and cancellation
                // management are handled in the external billing portal.
                Text(
                    "Change plan, update your card, see invoices and receipts, or cancel.",
                    modifier = Modifier.padding(top = 24.dp),
                    style = MaterialTheme.typography.bodySmall
                )
                Button(onClick = { viewModel.startPortal() }, modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) {
                    Text("Manage subscription")
                }
            }

            // This uses the same test as the else branch above, so any non-FREE plan gets this
            // button below the portal button. It calls the view model directly, with no
            // confirmation step on this screen.
            if (sub.plan != "FREE") {
                OutlinedButton(onClick = { viewModel.cancelSubscription() }, modifier = Modifier.padding(top = 16.dp)) {
                    Text("Cancel at period end")
                }
            }
        }
    }
}
