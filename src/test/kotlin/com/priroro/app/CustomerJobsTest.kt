/*
 * Drives the customers, tickets and calendar screens of the launched app. Records are seeded
 * through StandIn's REST paths, and some results are read back through those same paths. open
 * signs in a fresh business, runs the seed before launching so the seeded records load with the
 * first screen, and then navigates from the dashboard. call prefixes every path with businessId,
 * so it works only after open has set it. chip and field locate filter chips and form fields.
 */
package com.priroro.app

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.priroro.app.core.storage.TokenStorage
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 12 to 17: customers, one customer, tickets, one ticket, calendar, one appointment. */
@RunWith(RobolectricTestRunner::class)
class CustomerJobsTest {
    @get:Rule val compose = createEmptyComposeRule()

    @After fun closeApps() = StandIn.closeApps()

    /**
     * open assigns this before running the seed lambda, so seed code can already use call.
     */
    private var businessId = ""

    private fun call(method: String, path: String, body: String? = null): JsonObject = StandIn.call(
        method, "api/v1/business/$businessId/$path", body,
        TokenStorage(ApplicationProvider.getApplicationContext()).accessToken,
    )

    private fun id(o: JsonObject) = o["id"]!!.jsonPrimitive.content

    /**
     * Tickets are created for cus_marco and appointments for cus_anna. The tests rely on both
     * customers existing in the business that signIn creates.
     */
    private fun ticket(title: String) = id(call("POST", "tickets", """{"customer_id":"cus_marco","title":"$title"}"""))

    /**
     * The hour is spliced into the time as written, so 10 gives 2030-05-01T10:00 to
     * 2030-05-01T10:45.
     */
    private fun appointment(service: String, hour: Int) = id(call(
        "POST", "appointments",
        """{"customer_id":"cus_anna","service_name":"$service","start_time":"2030-05-01T$hour:00","end_time":"2030-05-01T$hour:45"}""",
    ))

    /** Signs in with a fresh business; [seed] adds records through the stand-in; opens [section]. */
    private fun open(section: String, seed: () -> Unit = {}) {
        businessId = StandIn.signIn()!!
        seed()
        StandIn.launchApp()
        compose.waitForText("Getting started")
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(section))
        compose.onNodeWithText(section).performClick()
    }

    /**
     * isSelectable clicks the filter chip rather than a row or a status text carrying the same
     * word, such as RESOLVED.
     */
    private fun chip(label: String) = compose.onNode(hasText(label) and isSelectable()).performClick()

    /**
     * Scrolls the form so the field is in view, and returns the node for the next action.
     */
    private fun field(label: String) = compose.onNodeWithText(label).performScrollTo()

    @Test fun customersListSearchAndOpen() {
        open("Customers")
        compose.waitForText("Anna Keller")
        compose.onNodeWithText("Lea Novak").assertExists()
        // rossi matches Marco Rossi but not Anna Keller. Waiting for Anna to vanish confirms the
        // filtered list arrived before the click.
        compose.onNodeWithText("Search").performTextInput("rossi")
        compose.waitForText("Anna Keller", shown = false)
        compose.onNodeWithText("Marco Rossi").performClick()
        compose.waitForText("Company: Rossi Consulting")
    }

    @Test fun customerSavesNotesTagsAndCreatesTicketAndAppointment() {
        open("Customers")
        compose.waitForText("Anna Keller")
        compose.onNodeWithText("Anna Keller").performClick()
        compose.waitForText("Prefers appointments in the morning.")
        compose.onNodeWithText("Notes").performTextReplacement("Mornings only.")
        compose.onNodeWithText("Tags").performTextReplacement("regular, vip")
        compose.onNodeWithText("Save").performClick()
        // The save is asynchronous, so the backend is polled until the new notes are stored.
        compose.waitUntil(10_000) { call("GET", "customers/cus_anna")["notes"]!!.jsonPrimitive.content == "Mornings only." }
        compose.onNodeWithContentDescription("Back").performClick()
        // Reopening the customer reloads it, so the notes and tags shown come from the backend
        // rather than from the old form.
        compose.onNodeWithText("Anna Keller").performClick()
        compose.waitForText("Mornings only.")
        compose.onNodeWithText("regular, vip").assertExists()
        // A blank title sends nothing; a refused create would replace the form with its error.
        field("Create ticket").performClick()
        field("Title").performTextInput("Call back")
        field("Create ticket").performClick()
        // A successful create opens the new ticket's detail, at status OPEN.
        compose.waitForText("Status: OPEN")
        compose.onNodeWithText("Call back").assertExists()
        compose.onNodeWithContentDescription("Back").performClick()
        // Back returns from the ticket to the customer, where the appointment form is.
        compose.waitForText("New appointment")
        field("Service").performTextInput("Haircut")
        field("Start").performTextInput("2030-05-01T10:00")
        // Clicked while End is still blank. Only the second click, made after End is filled, leads
        // to the SCHEDULED detail below.
        field("Create appointment").performClick()
        field("End").performTextInput("2030-05-01T11:00")
        field("Create appointment").performClick()
        compose.waitForText("Status: SCHEDULED")
        compose.onNodeWithText("Start: 2030-05-01T10:00").assertExists()
    }

    @Test fun ticketsListFilterAndOpen() {
        open("Tickets") {
            ticket("Refund double charge")
            // Only the second ticket is patched, so one is RESOLVED and the other keeps the status
            // it was created with.
            call("PATCH", "tickets/${ticket("Gift card order")}", """{"status":"RESOLVED"}""")
        }
        compose.waitForText("Refund double charge")
        // A single node carrying title, priority and status shows that one row displays all three.
        compose.onNode(hasText("Gift card order") and hasText("MEDIUM") and hasText("RESOLVED")).assertExists()
        chip("RESOLVED")
        // Selecting RESOLVED hides the other ticket.
        compose.waitForText("Refund double charge", shown = false)
        compose.onNodeWithText("Gift card order").performClick()
        compose.waitForText("Status: RESOLVED")
    }

    @Test fun ticketChangesStatusAndPriority() {
        var id = ""
        // id is assigned inside the seed lambda, which open runs, and read after it returns.
        open("Tickets") { id = ticket("Refund double charge") }
        compose.waitForText("Refund double charge")
        compose.onNodeWithText("Refund double charge").performClick()
        compose.waitForText("Priority: MEDIUM")
        chip("IN_PROGRESS")
        compose.waitForText("Status: IN_PROGRESS")
        chip("URGENT")
        compose.waitForText("Priority: URGENT")
        val stored = call("GET", "tickets/$id")
        // The backend values confirm that each chip sent its own update.
        assertEquals("IN_PROGRESS" to "URGENT", stored["status"]!!.jsonPrimitive.content to stored["priority"]!!.jsonPrimitive.content)
    }

    @Test fun calendarListFilterAndOpen() {
        open("Calendar") {
            appointment("Haircut", 10)
            // Colour at 14:00 becomes CONFIRMED while Haircut at 10:00 stays SCHEDULED, so the
            // CONFIRMED chip hides Haircut.
            call("PATCH", "appointments/${appointment("Colour", 14)}", """{"status":"CONFIRMED"}""")
        }
        compose.waitForText("Haircut")
        compose.onNode(hasText("Haircut") and hasText("2030-05-01T10:00 – 2030-05-01T10:45") and hasText("SCHEDULED"))
            .assertExists()
        chip("CONFIRMED")
        compose.waitForText("Haircut", shown = false)
        compose.onNodeWithText("Colour").performClick()
        compose.waitForText("Start: 2030-05-01T14:00")
    }

    @Test fun appointmentChangesStatus() {
        var id = ""
        open("Calendar") { id = appointment("Haircut", 10) }
        compose.waitForText("Haircut")
        compose.onNodeWithText("Haircut").performClick()
        compose.waitForText("Status: SCHEDULED")
        chip("CANCELLED")
        compose.waitForText("Status: CANCELLED")
        // The stored status confirms that the chip reached the backend, not just the screen.
        assertEquals("CANCELLED", call("GET", "appointments/$id")["status"]!!.jsonPrimitive.content)
    }
}
