/*
 * Checks two rules of writing a document: how many [bracketed] items the editor counts and warns
 * about, and which starter template loads when the business type gives none. The counting test
 * walks the launched app to the editor and replaces its content with sample texts one by one. The
 * template tests build WriteDocumentViewModel directly on the app's network stack and
 * repositories, signed in through StandIn, and poll its state until loading ends.
 */
package com.priroro.app

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.priroro.app.core.di.NetworkModule
import com.priroro.app.core.network.TokenAuthenticator
import com.priroro.app.core.storage.BusinessStorage
import com.priroro.app.core.storage.TokenStorage
import com.priroro.app.features.knowledge.data.DocumentRepository
import com.priroro.app.features.knowledge.presentation.WriteDocumentViewModel
import com.priroro.app.features.onboarding.data.BusinessRepository
import com.priroro.app.features.onboarding.data.ProfileRepository
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The [bracketed] items that block saving a document, and the starter template's fallback. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class KnowledgeRulesTest {
    @get:Rule val compose = createEmptyComposeRule()

    @After fun closeApps() = StandIn.closeApps()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The app's own WriteDocumentViewModel and repositories, against the stand-in as the signed-in user. */
    private fun writeDocumentViewModel(): WriteDocumentViewModel {
        val tokens = TokenStorage(app)
        // The same client and Retrofit the app builds, using the token storage that sign-in
        // filled.
        val retrofit = NetworkModule.provideRetrofit(app, NetworkModule.provideOkHttpClient(tokens, TokenAuthenticator(tokens)))
        val storage = BusinessStorage(app)
        return WriteDocumentViewModel(
            BusinessRepository(NetworkModule.provideBusinessApi(retrofit), storage),
            ProfileRepository(NetworkModule.provideProfileApi(retrofit), storage),
            DocumentRepository(NetworkModule.provideDocumentApi(retrofit), storage),
        )
    }

    private fun loadedTemplateTitle(): String? {
        val model = writeDocumentViewModel()
        val end = System.currentTimeMillis() + 10_000
        // Polls every 10 ms for up to 10 s, idling the main looper each time so the view model's
        // loading can finish; after that the title is read in whatever state was reached.
        while (model.uiState.value.isLoading && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Null when no template or starter document has loaded.
        return model.uiState.value.template?.starterDocument?.title
    }

    @Test fun bracketedItemsAreCountedOnOneLineOnly() {
        StandIn.signIn()
        StandIn.launchApp()
        // Log out on the dashboard shows that the app has finished starting signed in.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Log out").fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Knowledge"))
        compose.onNodeWithText("Knowledge").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Write a document").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Write a document").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("About our salon").fetchSemanticsNodes().isNotEmpty() }
        // Each non-empty bracket pair on one line is one item, and lines are counted together,
        // giving 3 for the third text; empty brackets and a pair broken across a line break count
        // nothing.
        val counts = mapOf(
            "Call [phone number]" to 1,
            "Open [days] at [time]" to 2,
            "[Service]: [price]\nCancel [hours] ahead" to 3,
            "Prices [] on request" to 0,
            "Opening hours [Monday\nto Friday]" to 0,
        )
        counts.forEach { (content, count) ->
            compose.onNodeWithText("Content").performTextReplacement(content)
            val warning = compose.onAllNodesWithText("item(s) in [brackets] still need your answer", substring = true)
            // With items left, exactly one warning naming the count is shown; with none, there is
            // no warning and saving is enabled.
            if (count > 0) {
                warning.assertCountEquals(1)
                compose.onNodeWithText("$count item(s) in [brackets]", substring = true).assertExists()
            } else {
                warning.assertCountEquals(0)
                compose.onNodeWithText("Save document").assertIsEnabled()
            }
        }
    }

    @Test fun withoutABusinessTheTemplateIsOther() {
        StandIn.signIn(withBusiness = false)
        // With no selected business, the fallback template's title is loaded.
        assertEquals("About our business", loadedTemplateTitle())
    }

    @Test fun anUnknownBusinessTypeFallsBackToOther() {
        // A type the templates do not know gives the same fallback title.
        StandIn.signIn(type = "florist")
        assertEquals("About our business", loadedTemplateTitle())
    }
}
