/*
 * Drives the launched app through Robolectric and Compose from the dashboard into the inbox, one
 * conversation and the notifications list. It checks both the screen and what the StandIn backend
 * stored. Each test signs in a fresh account and business through StandIn, launches MainActivity,
 * and navigates by scrolling the dashboard to a section label and clicking it. Screen checks wait
 * on text with waitForText, and get reads the same records back over HTTP with the token the app
 * saved, confirming that a tap reached the server. Launched activities are closed after every
 * test.
 */
package com.priroro.app

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.priroro.app.core.storage.BusinessStorage
import com.priroro.app.core.storage.TokenStorage
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Jobs 10, 11 and 23: inbox, one conversation and notifications, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class InboxJobsTest {
    /**
     * An empty rule starts no activity itself; it finds the one that StandIn.launchApp starts.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Runs after every test, so an activity left open cannot keep Compose busy in the next one.
     */
    @After fun closeApps() = StandIn.closeApps()

    private val context get() = ApplicationProvider.getApplicationContext<android.content.Context>()

    /** Signs in with a fresh business, starts the app and opens [section] from the dashboard. */
    private fun open(section: String): String {
        val businessId = StandIn.signIn()!!
        StandIn.launchApp()
        compose.waitForText("Getting started")
        // The wanted section may start below the visible area, so the scrollable dashboard list is
        // scrolled to it before the click.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(section))
        compose.onNodeWithText(section).performClick()
        return businessId
    }

    /**
     * Reads the access token at call time, so it uses whatever TokenStorage holds after sign-in,
     * and returns the reply's JSON object.
     */
    private fun get(path: String) = StandIn.call("GET", path, token = TokenStorage(context).accessToken)

    @Test fun inboxListsConversationsAndOpensOne() {
        open("Inbox")
        compose.waitForText("Anna Keller")
        // All three texts must sit in one merged row node: the name, last message and status of
        // the same conversation.
        compose.onNode(hasText("Anna Keller") and hasText("Yes please, around 10 if possible.") and hasText("OPEN"))
            .assertExists()
        compose.onNode(hasText("Marco Rossi") and hasText("HUMAN_TAKEOVER")).assertExists()
        compose.onNodeWithText("Lea Novak").performClick()
        compose.waitForText("Channel: INSTAGRAM")
        compose.onNodeWithText("CUSTOMER: Do you sell gift cards?").assertExists()
    }

    /** A phone's height, so the whole conversation is on screen, as the order check needs. */
    @Config(qualifiers = "h800dp")
    @Test fun conversationSendsChangesStatusTakesOverAndResumes() {
        val businessId = open("Inbox")
        compose.waitForText("Anna Keller")
        compose.onNodeWithText("Anna Keller").performClick()
        compose.waitForText("Status: OPEN")
        // Takes every node whose text contains ": " in tree order, joins each node's text values,
        // and keeps only customer and AI lines, so the assertion below checks the order the
        // messages appear in.
        val said = compose.onAllNodes(hasText(": ", substring = true)).fetchSemanticsNodes()
            .map { it.config[SemanticsProperties.Text].joinToString() }
            .filter { it.startsWith("CUSTOMER: ") || it.startsWith("AI: ") }
        assertEquals(
            listOf(
                "CUSTOMER: Hi, are you open on Saturday?",
                "AI: Hello Anna! Yes, we are open on Saturday from 9:00 to 14:00. Would you like to book a time?",
                "CUSTOMER: Yes please, around 10 if possible.",
            ),
            said,
        )
        compose.onNodeWithText("Message").performTextInput("See you at 10.")
        compose.onNodeWithText("Send").performClick()
        compose.waitForText("HUMAN: See you at 10.")
        // Each status change waits for the new header text before the next click, so the requests
        // go out one after another.
        compose.onNodeWithText("CLOSED").performClick()
        compose.waitForText("Status: CLOSED")
        compose.onNodeWithText("Take over").performClick()
        compose.waitForText("Status: HUMAN_TAKEOVER")
        compose.onNodeWithText("Resume AI").performClick()
        compose.waitForText("Status: OPEN")
        // The server's copy must end OPEN after close, takeover and resume, with the typed text as
        // its last message.
        val stored = get("api/v1/business/$businessId/conversations/conv_website_anna")
        assertEquals("OPEN", stored["status"]!!.jsonPrimitive.content)
        assertEquals("See you at 10.", stored["messages"]!!.jsonArray.last().jsonObject["content"]!!.jsonPrimitive.content)
        // A refused action shows the stand-in's error beside the conversation still shown.
        BusinessStorage(context).saveSelectedBusinessId("gone")
        compose.onNodeWithText("Take over").performClick()
        compose.waitForText("Business not found.")
        compose.onNodeWithText("HUMAN: See you at 10.").assertExists()
    }

    @Test fun notificationsMarkOneThenAllRead() {
        val businessId = open("Notifications")
        compose.waitForText("2 unread")
        // Two notifications start unread, and marking one read lowers both the header count and
        // the number of Unread labels by one.
        assertEquals(2, compose.onAllNodesWithText("Unread").fetchSemanticsNodes().size)
        compose.onNodeWithText("New conversation").performClick()
        compose.waitForText("1 unread")
        assertEquals(1, compose.onAllNodesWithText("Unread").fetchSemanticsNodes().size)
        compose.onNodeWithText("Mark all read").performClick()
        compose.waitForText("0 unread")
        assertEquals(0, compose.onAllNodesWithText("Unread").fetchSemanticsNodes().size)
        // The server's own count is checked too, so Mark all read is shown to have been saved and
        // not only drawn.
        assertEquals(0, get("api/v1/business/$businessId/notifications/unread-count")["count"]!!.jsonPrimitive.content.toInt())
    }
}
