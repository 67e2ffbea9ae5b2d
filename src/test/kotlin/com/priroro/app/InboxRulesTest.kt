/*
 * Checks what the inbox, conversation and notifications view models decide, with each built
 * directly on the app's own repositories and network stack aimed at the StandIn backend.
 * standInRetrofit builds that stack. await pumps Robolectric's main looper until a view model's
 * StateFlow reaches a wanted state, which is how every test gets past loading. The failure tests
 * check that an error message is set while the data already loaded stays. The last test hosts
 * InboxListContent in a small NavHost to check row fallbacks and the route a click opens.
 */
package com.priroro.app

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.priroro.app.core.di.NetworkModule
import com.priroro.app.core.network.TokenAuthenticator
import com.priroro.app.core.storage.BusinessStorage
import com.priroro.app.core.storage.TokenStorage
import com.priroro.app.features.conversations.InboxListContent
import com.priroro.app.features.conversations.data.ConversationApi
import com.priroro.app.features.conversations.data.ConversationRepository
import com.priroro.app.features.conversations.data.ConversationSummaryDto
import com.priroro.app.features.conversations.presentation.ConversationDetailViewModel
import com.priroro.app.features.conversations.presentation.InboxUiState
import com.priroro.app.features.conversations.presentation.InboxViewModel
import com.priroro.app.features.notifications.data.NotificationApi
import com.priroro.app.features.notifications.data.NotificationRepository
import com.priroro.app.features.notifications.presentation.NotificationsViewModel
import com.priroro.app.navigation.Routes
import kotlinx.coroutines.flow.StateFlow
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

/** The app's own network stack pointed at the stand-in; [record] sees every request sent. */
internal fun standInRetrofit(record: (Request) -> Unit = {}): Retrofit {
    val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    val tokens = TokenStorage(context)
    // Copies the app's own OkHttp client and adds one more interceptor, so the app's interceptors
    // and authenticator still run; record sees each request, which is then sent on unchanged.
    val client = NetworkModule.provideOkHttpClient(tokens, TokenAuthenticator(tokens)).newBuilder()
        .addInterceptor { record(it.request()); it.proceed(it.request()) }
        .build()
    return NetworkModule.provideRetrofit(context, client)
}

/** Runs the main looper until [state] satisfies [until], at most 10 s. */
internal fun <T> await(state: StateFlow<T>, until: (T) -> Boolean): T {
    // 500 rounds of a 20 ms sleep make the 10 s limit; the looper is idled first so queued work
    // runs before the state is read.
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (until(state.value)) return state.value
        Thread.sleep(20)
    }
    // Reports the last state seen, to show what the view model was stuck on.
    throw AssertionError("Never reached; last state ${state.value}")
}

/** What the inbox, conversation and notifications view models decide. */
@RunWith(RobolectricTestRunner::class)
class InboxRulesTest {
    @get:Rule val compose = createEmptyComposeRule()

    @After fun closeApps() = StandIn.closeApps()

    private val businessStorage get() = BusinessStorage(ApplicationProvider.getApplicationContext())

    /**
     * A new repository per call, which reads the selected business from BusinessStorage.
     */
    private fun repository() = ConversationRepository(standInRetrofit().create(ConversationApi::class.java), businessStorage)

    private fun conversation(id: String) =
        ConversationDetailViewModel(repository(), SavedStateHandle(mapOf("conversationId" to id)))

    @Test fun failedActionKeepsConversationAndAStatusChangeClearsTheError() {
        StandIn.signIn()
        val viewModel = conversation("conv_website_anna")
        await(viewModel.uiState) { it.conversation != null }
        // PAUSED is not one of the statuses the backend accepts, so this request fails with its
        // validation message.
        viewModel.updateStatus("PAUSED")
        val failed = await(viewModel.uiState) { it.errorMessage != null }
        assertEquals("status must be one of OPEN, HUMAN_TAKEOVER, CLOSED.", failed.errorMessage)
        // The conversation loaded before the failure stays, with all three of its messages.
        assertEquals(3, failed.conversation?.messages?.size)
        viewModel.updateStatus("CLOSED")
        // A successful status change clears the earlier error.
        assertEquals(null, await(viewModel.uiState) { it.conversation?.status == "CLOSED" }.errorMessage)
    }

    @Test fun unknownConversationShowsTheErrorAndNoConversation() {
        StandIn.signIn()
        val state = await(conversation("conv_gone").uiState) { !it.isLoading }
        // Comparing pairs checks both at once: the backend's message and that no conversation is
        // held.
        assertEquals("Conversation not found." to null, state.errorMessage to state.conversation)
    }

    @Test fun inboxWithoutBusinessShowsErrorBeforeAnyRequest() {
        StandIn.signIn(withBusiness = false)
        // With withBusiness false, sign-in saves no selected business id.
        val state = await(InboxViewModel(repository()).uiState) { !it.isLoading }
        assertEquals("No business selected yet.", state.errorMessage)
    }

    @Test fun failedMarkReadKeepsNotificationsWithError() {
        StandIn.signIn()
        val viewModel = NotificationsViewModel(
            NotificationRepository(standInRetrofit().create(NotificationApi::class.java), businessStorage),
        )
        // Waits for the loaded list, in which two of the three notifications are unread.
        await(viewModel.uiState) { it.unreadCount == 2 }
        viewModel.markRead("ntf_gone")
        val state = await(viewModel.uiState) { it.errorMessage != null }
        // An unknown id fails with the backend's message, while all three notifications stay
        // listed.
        assertEquals("Notification not found." to 3, state.errorMessage to state.notifications.size)
    }

    @Test fun inboxRowFallsBackToEmailThenUnknownAndOpensTheRegisteredRoute() {
        // c1 has only an email and c2 has neither, so c1's row shows the email beside No messages
        // yet, and c2 falls back to Unknown customer.
        val rows = listOf(ConversationSummaryDto("c1", customerEmail = "x@example.com"), ConversationSummaryDto("c2"))
        StandIn.launchApp().onActivity { activity ->
            activity.setContent {
                val navController = rememberNavController()
                val state = remember { mutableStateOf(InboxUiState(conversations = rows)) }
                NavHost(navController, startDestination = Routes.INBOX) {
                    // InboxListContent gets the state holder and the controller, so a row click
                    // navigates with the app's own route pattern.
                    composable(Routes.INBOX) { LazyColumn(content = InboxListContent(state, navController)) }
                    // Replaces the detail screen with a text showing the conversationId argument
                    // the click passed.
                    composable(Routes.CONVERSATION_DETAIL) { Text("Opened ${it.arguments?.getString("conversationId")}") }
                }
            }
        }
        compose.onNode(hasText("x@example.com") and hasText("No messages yet")).assertExists()
        compose.onNodeWithText("Unknown customer").performClick()
        compose.onNodeWithText("Opened c2").assertExists()
    }
}
