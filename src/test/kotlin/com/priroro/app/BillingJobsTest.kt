/*
 * Drives the launched app through its Billing screen and its return from checkout, using StandIn
 * for sign-in and for the backend whose plan the tests change partway through. waitForText
 * advances the paused main looper on every poll, so the app's timed work runs within the wait.
 * nextViewedLink takes the next activity the app asked the system to start and requires it to be a
 * VIEW intent. Each test signs in before launching, and @After closes the apps so no scenario
 * carries into the next test.
 */
package com.priroro.app

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.priroro.app.core.storage.TokenStorage
import java.time.Duration
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 24 and 25: billing, and the return from checkout. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class BillingJobsTest {
    /**
     * An empty rule sets no content of its own; it inspects whatever composition the activity
     * started by StandIn.launchApp shows.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @After fun closeApps() = StandIn.closeApps()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** Waits for [text]; the main looper's clock moves on meanwhile, so the poll's delays pass. */
    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        // Each check moves the looper's clock forward 500 ms, so within the 10 s real-time limit
        // the app's delayed steps can fire. Without this step they would wait forever on the
        // paused looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    private fun open(label: String) {
        waitForText("Dashboard")
        // Billing can sit below the fold on the 891dp-tall screen set by @Config, so the
        // scrollable dashboard is scrolled to the label before it is clicked.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(label))
        compose.onNodeWithText(label).performClick()
    }

    private fun nextViewedLink(): String {
        var intent: Intent? = null
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity removes the recorded launch it returns, so each call sees a new
            // one. idle() first lets the queued click handler run.
            shadowOf(app).nextStartedActivity.also { intent = it } != null
        }
        assertEquals(Intent.ACTION_VIEW, intent!!.action)
        // The !! makes the test fail if the app started an intent that carries no data.
        return intent!!.dataString!!
    }

    /**
     * Reads the subscription from StandIn with the app's stored access token, bypassing the
     * screen, so the assertions can compare the UI with the backend's values.
     */
    private fun subscription(id: String) =
        StandIn.call("GET", "api/v1/business/$id/billing/subscription", token = TokenStorage(app).accessToken)

    @Test fun billingShowsThePlanUpgradesManagesAndCancels() {
        val id = StandIn.signIn()!!
        StandIn.launchApp()
        open("Billing")
        waitForText("Current plan: FREE")
        // The used count is read from the backend rather than fixed, so the two checks below
        // differ only in the limit: 50 on FREE and 2000 on PRO.
        val used = subscription(id)["conversations_used_this_month"]!!.jsonPrimitive.int
        compose.onNodeWithText("Conversations this month: $used / 50").assertExists()
        compose.onNodeWithText("PRO — $59/month").assertExists()
        compose.onNodeWithText("Yearly").performClick()
        compose.onNodeWithText("STARTER — $290/year").performClick()
        assertTrue(nextViewedLink().startsWith("https://billing.invalid/checkout/"))

        // Paid meanwhile: the stand-in refuses another checkout, and its message shows.
        StandIn.backend.setPlan(id, "PRO")
        // The Yearly toggle is still selected, so PRO is offered at its yearly price.
        compose.onNodeWithText("PRO — $590/year").performClick()
        waitForText("This business already has the PRO plan; change it in the billing portal.")

        // Leaving Billing and opening it again reloads the subscription, which is how the PRO plan
        // set through StandIn reaches the screen.
        compose.onNodeWithContentDescription("Back").performClick()
        open("Billing")
        waitForText("Current plan: PRO")
        compose.onNodeWithText("Status: active").assertExists()
        compose.onNodeWithText("Conversations this month: $used / 2000").assertExists()
        compose.onNodeWithText("Manage subscription").performClick()
        assertTrue(nextViewedLink().startsWith("https://billing.invalid/portal/"))
        // updated_at is captured before the cancel, so the wait below can detect that the cancel
        // request reached the backend. The test ends once it changes.
        val changed = subscription(id)["updated_at"]
        compose.onNodeWithText("Cancel at period end").performClick()
        compose.waitUntil(10_000) { subscription(id)["updated_at"] != changed }
    }

    @Test fun checkoutReturnOpensBillingAndThePollConfirmsThePlan() {
        val id = StandIn.signIn()!!
        val scenario = StandIn.launchApp()
        // Delivers the billing deep link to the running activity through onNewIntent, the way a
        // return from the browser arrives, instead of relaunching the app.
        fun returnFromCheckout() = scenario.onActivity {
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("agenthq://billing?result=success"))
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, link)
        }
        // Log out marks the dashboard as loaded and signed in before the first return is
        // delivered.
        waitForText("Log out")
        returnFromCheckout()
        // The first return moves from the dashboard to Billing. The later returns arrive while
        // Billing is already open.
        waitForText("Current plan: FREE")

        // Back from the browser while still unpaid: the poll gives up with its notice.
        returnFromCheckout()
        waitForText("Payment received. Activating your plan...")
        // Because waitForText advances the looper, the poll's retries run out inside the wait and
        // its give-up notice appears.
        waitForText("Your payment is still being confirmed. The plan updates here as soon as it is.")

        StandIn.backend.setPlan(id, "STARTER")
        returnFromCheckout()
        // Once StandIn reports STARTER, the poll started by this return finds the new plan,
        // announces it, and the screen shows it.
        waitForText("Your plan is now STARTER.")
        compose.onNodeWithText("Current plan: STARTER").assertExists()
    }
}
