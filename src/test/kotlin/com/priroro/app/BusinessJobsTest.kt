/*
 * Runs onboarding, every dashboard entry and the usage banner end to end against StandIn's
 * backend, mostly by finding and clicking text in the Compose tree. @Before touches
 * StandIn.backend ahead of each test, and @After closes the launched apps. waitFor matches
 * substrings and can wait for text either to appear or to disappear. click requires a node that
 * both has the text and is clickable. The onboarding test checks its result with a plain OkHttp
 * request to the backend instead of going through the app.
 */
package com.priroro.app

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import com.priroro.app.core.storage.BusinessStorage
import com.priroro.app.core.storage.TokenStorage
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 8, 9, 26 and 27 (issue 5) from MainActivity against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class BusinessJobsTest {
    @get:Rule val compose = createEmptyComposeRule()

    @After fun closeApps() = StandIn.closeApps()

    @Before fun backend() { StandIn.backend }

    private val context get() = ApplicationProvider.getApplicationContext<android.content.Context>()

    private fun launch() = StandIn.launchApp()

    private fun waitFor(text: String, gone: Boolean = false) = compose.waitUntil(10_000) {
        // Comparing isEmpty() with gone means: when gone is false, wait until at least one node
        // contains the text; when gone is true, wait until none does.
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isEmpty() == gone
    }

    private fun scrollTo(text: String) = compose.onNode(hasScrollAction()).performScrollToNode(hasText(text))

    /**
     * hasClickAction excludes non-clickable nodes that carry the same text, so only the tappable
     * element is clicked.
     */
    private fun click(text: String) = compose.onNode(hasText(text) and hasClickAction()).performClick()

    @Test fun onboardingShowsWhyThenCreatesThePickedBusinessAndSelectsIt() {
        // withBusiness = false leaves the user with no business, which sends the launch to
        // onboarding.
        StandIn.signIn(withBusiness = false)
        launch()
        waitFor("Hair & beauty salon")
        // Scrolls through the options in order, so the last one, Dental practice, is on screen
        // when it is clicked.
        listOf("Restaurant or cafe", "Other business", "Dental practice").forEach(::scrollTo)
        click("Dental practice")
        waitFor("Selected")
        click("Create business")
        // The first Create, sent with an empty name, only shows this message. single() below
        // relies on it having created nothing.
        waitFor("name is required.")
        compose.onNodeWithText("Business name").performTextInput("Bright Smiles")
        compose.onNodeWithText("Country").performTextInput("DE")
        click("Create business")
        waitFor("Getting started")

        val request = Request.Builder().url(StandIn.backend.baseUrl + "api/v1/business")
            .header("Authorization", "Bearer ${TokenStorage(context).accessToken}").build()
        // single() fails unless exactly one business exists.
        val mine = OkHttpClient().newCall(request).execute().use { Json.parseToJsonElement(it.body!!.string()).jsonArray }
        val business = mine.single().jsonObject["business"]!!.jsonObject
        val fields = listOf("name", "type", "country").map { business[it]!!.jsonPrimitive.content }
        // The picked Dental practice card is stored with type dental.
        assertEquals(listOf("Bright Smiles", "dental", "DE"), fields)
        // The new business is also the one saved as selected on the device.
        assertEquals(business["id"]!!.jsonPrimitive.content, BusinessStorage(context).getSelectedBusinessId())
    }

    @Test fun everyDashboardEntryOpensItsScreenAndTheChecklistRefreshesOnReturn() {
        val id = StandIn.signIn()
        launch()
        waitFor("0 of 3 done")
        compose.onNodeWithText("Set up your AI agent").assertExists()
        val token = TokenStorage(context).accessToken
        // Enabling the website channel through StandIn completes one checklist item. It appears as
        // 1 of 3 only after the dashboard refreshes on a return.
        StandIn.call("POST", "api/v1/business/$id/channels/website/enable", "{}", token)
        val placeholders = mapOf(
            "Settings" to "Account and business settings, filled in alongside each feature phase.",
            "Profile" to "User profile and team management, implemented alongside Authentication.",
        )
        listOf(
            "Inbox", "Customers", "Tickets", "Calendar", "Knowledge", "AI agent",
            "Channels", "Analytics", "Notifications", "Billing", "Settings", "Profile",
        ).forEach { label ->
            scrollTo(label)
            compose.onNodeWithText(label).performClick()
            // The dashboard must leave first, because every label also appears on it. Settings and
            // Profile are recognised by their placeholder text instead of their label.
            waitFor("Dashboard", gone = true)
            waitFor(placeholders[label] ?: label)
            compose.onNodeWithContentDescription("Back").performClick()
            // The next label is searched for only once no Back button remains, that is, once the
            // dashboard is showing again.
            compose.waitUntil(10_000) {
                compose.onAllNodesWithContentDescription("Back").fetchSemanticsNodes().isEmpty()
            }
        }
        scrollTo("Getting started")
        waitFor("1 of 3 done")
        compose.onNodeWithContentDescription("Done").assertExists()
    }

    @Test fun usageBannerWarnsNearAndAtTheLimitLeadsToBillingAndShowsRenewalOnPro() {
        val id = StandIn.signIn()!!
        // Adding 37 shows 40 of 50, so the signed-in business starts with 3 used. 40/50 is 80%,
        // which shows the near-limit warning.
        StandIn.backend.addConversations(id, 37)
        val scenario = launch()
        waitFor("Almost at your conversation limit")
        waitFor("You have used 40 of 50 conversations this month.")
        // Ten more brings the count to 50. The banner shows it only after the dashboard reloads on
        // the way back from Billing.
        StandIn.backend.addConversations(id, 10)
        click("Upgrade plan")
        waitFor("Dashboard", gone = true)
        waitFor("Billing")
        compose.onNodeWithContentDescription("Back").performClick()
        waitFor("Conversation limit reached")
        waitFor("You have used 50 of 50 conversations this month.")

        StandIn.backend.setPlan(id, "PRO")
        StandIn.backend.addConversations(id, 1550)
        // Dropping to STARTED and returning to RESUMED replays a pause and resume. That reloads
        // the subscription without any navigation: PRO with 50 + 1550 = 1600 of 2000.
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        waitFor("Your allowance renews on the 1st of next month.")
        waitFor("1600 of 2000")
        // At 80% on PRO the banner shows the renewal note but no Upgrade plan button.
        waitFor("Upgrade plan", gone = true)
    }
}
