/*
 * Runs the knowledge, document writing, AI agent, channels and analytics screens of the launched
 * app against the StandIn backend, on a fixed 411 by 891 dp screen. Each test signs in, launches
 * MainActivity, uses open to scroll the dashboard to a section and click it, then acts on the
 * screen. It checks the result twice: on screen by waiting for text, and on the server through
 * standIn. standIn sends a GET when there is no body and a POST when there is one, using the token
 * the app stored. The upload test also answers the app's file picker through Robolectric's
 * activity shadow.
 */
package com.priroro.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.priroro.app.core.storage.TokenStorage
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 18 to 22: knowledge, writing a document, the AI agent, channels and analytics. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class KnowledgeJobsTest {
    @get:Rule val compose = createEmptyComposeRule()

    @After fun closeApps() = StandIn.closeApps()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun open(label: String) {
        // Waiting for Dashboard makes sure that screen is shown before its list is scrolled; the
        // AI agent test relies on this again after going back.
        compose.waitForText("Dashboard")
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(label))
        compose.onNodeWithText(label).performClick()
    }

    private fun standIn(path: String, body: String? = null) =
        StandIn.call(if (body == null) "GET" else "POST", path, body, TokenStorage(app).accessToken)

    @Test fun knowledgeUploadsAPickedFileAndOpensIt() {
        val id = StandIn.signIn()!!
        val scenario = StandIn.launchApp()
        open("Knowledge")
        compose.waitForText("Upload")
        compose.onNodeWithText("Upload").performClick()
        // The text is 11 bytes long, which the server's size_bytes must report.
        val file = File.createTempFile("prices", ".txt").apply { writeText("Cut: 40 CHF") }
        scenario.onActivity {
            // Robolectric records the activity the Upload click started; the test checks that it
            // is the document picker and answers it with the temp file's Uri, as if a user had
            // chosen it.
            val picker = shadowOf(it).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
            shadowOf(it).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        val row = hasText(file.name) and hasText("TXT") and hasText("READY")
        // The row must show the file name, type TXT and status READY together; the upload runs
        // only after the picker result, so the test waits for it.
        compose.waitUntil(10_000) { compose.onAllNodes(row).fetchSemanticsNodes().isNotEmpty() }
        // StandIn.call returns only JSON objects and the document list is an array, so it is
        // fetched here with a plain client.
        val request = Request.Builder().url(StandIn.backend.baseUrl + "api/v1/business/$id/documents")
            .header("Authorization", "Bearer ${TokenStorage(app).accessToken}").build()
        val listed = OkHttpClient().newCall(request).execute().use { Json.parseToJsonElement(it.body!!.string()) }
        // single also checks that exactly one document was stored.
        val stored = listed.jsonArray.single().jsonObject
        // Uses the raw element text, so the number 11 matches without quotes.
        assertEquals("11", stored["size_bytes"].toString())
        compose.onNode(row).performClick()
        // Clicking the row opens the document screen, whose text names the stored id.
        compose.waitForText("Placeholder for Document #${stored["id"]!!.jsonPrimitive.content}, implemented in a later phase.")
    }

    @Test fun writingADocumentStartsFromTheTemplateAndSavesOnceFilledIn() {
        StandIn.signIn()
        StandIn.launchApp()
        open("Knowledge")
        compose.waitForText("Write a document")
        compose.onNodeWithText("Write a document").performClick()
        compose.waitForText("About our salon")
        // The salon template, chosen because signIn defaults to type salon, holds nine bracketed
        // items, and while they remain Save document is disabled.
        compose.onNodeWithText("9 item(s) in [brackets]", substring = true).assertExists()
        compose.onNodeWithText("Save document").assertIsNotEnabled()
        // Replacing the whole content with text that has no brackets is enough to enable saving.
        compose.onNodeWithText("Content").performTextReplacement("Open Monday to Friday, 9 to 18.")
        compose.onNodeWithText("Save document").assertIsEnabled().performClick()
        compose.waitUntil(10_000) {
            // The saved document is listed with the template's title and type TEXT.
            compose.onAllNodes(hasText("About our salon") and hasText("TEXT")).fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test fun agentStartsEmptySavesAndShowsItsSettingsAgain() {
        StandIn.signIn()
        StandIn.launchApp()
        open("AI agent")
        compose.waitForText("Name")
        // A new business has no agent, yet the empty form is shown instead of that message.
        compose.onNodeWithText("No agent has been set up yet.").assertDoesNotExist()
        compose.onNodeWithText("Save").performClick()
        // Saving with an empty name is refused, and the backend's validation message is shown.
        compose.waitForText("name is required.")
        compose.onNodeWithText("Name").performTextInput("Mia")
        compose.onNodeWithText("Tone").performTextReplacement("FRIENDLY")
        compose.onNodeWithText("Greeting").performTextInput("Hi, I am Mia.")
        compose.onNodeWithText("Fallback message").performTextInput("A colleague will answer soon.")
        // The form's only toggleable node; it is switched on before saving and must still be on
        // after reopening.
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("Save").performClick()
        compose.waitForText("Saved")

        // Going back and reopening makes the screen load the agent from the server again, so the
        // checks below show what was saved.
        compose.onNodeWithContentDescription("Back").performClick()
        open("AI agent")
        compose.waitForText("Mia")
        listOf("FRIENDLY", "Hi, I am Mia.", "A colleague will answer soon.").forEach { compose.onNodeWithText(it).assertExists() }
        compose.onNode(isToggleable()).assertIsOn()
    }

    @Test fun channelsEnableWebsiteAndLinkWhatsAppAndInstagram() {
        val id = StandIn.signIn()!!
        StandIn.launchApp()
        open("Channels")
        compose.waitForText("Link Instagram")
        compose.onNodeWithText("Link Instagram").performClick()
        // Linking Instagram with an empty ID first produces the backend's error.
        compose.waitForText("instagram_account_id is required.")
        compose.onNodeWithText("Enable website").performClick()
        compose.onNodeWithText("Phone number ID").performTextInput("105550001")
        compose.onNodeWithText("Link WhatsApp").performClick()
        compose.onNodeWithText("Instagram account ID").performTextInput("17841400001")
        compose.onNodeWithText("Link Instagram").performClick()
        // standIn throws until the Instagram channel exists, so runCatching turns that into the
        // wait condition.
        compose.waitUntil(10_000) { runCatching { standIn("api/v1/business/$id/channels/instagram") }.isSuccess }
        // The earlier error must also disappear once linking succeeds.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("instagram_account_id is required.").fetchSemanticsNodes().isEmpty() }
        // Reads one field of a channel from the server as plain text, so booleans and ids compare
        // as strings.
        fun channel(name: String, key: String) = standIn("api/v1/business/$id/channels/$name").getValue(key).jsonPrimitive.content
        assertEquals("true", channel("website", "is_active"))
        assertEquals("105550001", channel("whatsapp", "phone_number_id"))
        assertEquals("17841400001", channel("instagram", "instagram_account_id"))
    }

    @Test fun analyticsShowsTheSummaryTheStandInComputes() {
        val id = StandIn.signIn()!!
        // One HIGH ticket and one appointment far in the future give the summary known counts
        // before the app loads it.
        standIn("api/v1/business/$id/tickets", """{"customer_id":"cus_anna","title":"Refund","priority":"HIGH"}""")
        standIn(
            "api/v1/business/$id/appointments",
            """{"customer_id":"cus_anna","service_name":"Cut","start_time":"2099-05-01T10:00Z","end_time":"2099-05-01T11:00Z"}""",
        )
        StandIn.launchApp()
        open("Analytics")
        compose.waitForText("Upcoming appointments")
        val summary = standIn("api/v1/business/$id/analytics/summary")
        // Each breakdown entry is drawn as its own line, indented two spaces, as name: count, for
        // example "  HIGH: 1".
        fun rows(key: String) = summary.getValue(key).jsonObject.map { (name, count) -> "  $name: $count" }
        // A card is its label followed by the value's JSON text.
        fun card(label: String, key: String) = listOf(label, summary.getValue(key).toString())
        val expected = card("Customers", "total_customers") +
            card("Conversations", "total_conversations") + rows("conversations_by_status") +
            rows("conversations_by_channel") + card("Open tickets", "open_tickets") + rows("tickets_by_priority") +
            card("Upcoming appointments", "upcoming_appointments")
        // Collects every Text on screen from the unmerged tree in tree order, dropping only the
        // title, so the assertion checks content, order and that nothing else is shown.
        val shown = compose.onAllNodes(SemanticsMatcher("any") { true }, useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
            .filter { it != "Analytics" }
        assertEquals(expected, shown)
        // With open tickets then tickets by priority then upcoming appointments, the last four
        // texts pin what this test created: one open ticket, one HIGH ticket as the only priority
        // row, and one upcoming appointment.
        assertEquals(listOf("1", "  HIGH: 1", "Upcoming appointments", "1"), shown.takeLast(4))
    }
}
