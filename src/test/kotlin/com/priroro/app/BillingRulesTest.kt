/*
 * Checks the billing rules below the screens: the price labels, which intents CheckoutReturnEvents
 * accepts as a checkout return, and how BillingViewModel.handleReturn reacts to each result.
 * billingViewModel builds the app's own network stack from NetworkModule over the TokenStorage
 * that StandIn.signIn filled, so it is called only after signing in. awaitUntil then polls the
 * model's uiState while the main looper advances. One test launches the app signed out to check
 * that a return there changes nothing.
 */
package com.priroro.app

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.priroro.app.core.di.NetworkModule
import com.priroro.app.core.network.TokenAuthenticator
import com.priroro.app.core.storage.BusinessStorage
import com.priroro.app.core.storage.TokenStorage
import com.priroro.app.features.billing.CheckoutReturnEvents
import com.priroro.app.features.billing.data.BillingRepository
import com.priroro.app.features.billing.presentation.BillingViewModel
import com.priroro.app.features.billing.priceLabel
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Prices, what counts as a checkout return, and how each return result is handled. */
@RunWith(RobolectricTestRunner::class)
class BillingRulesTest {
    @get:Rule val compose = createEmptyComposeRule()

    @After fun closeApps() = StandIn.closeApps()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The app's own BillingViewModel and repository, against the stand-in as the signed-in user. */
    private fun billingViewModel(): BillingViewModel {
        val tokens = TokenStorage(app)
        // Uses the same OkHttp client, TokenAuthenticator and TokenStorage as the app, so requests
        // carry the token saved by signIn.
        val retrofit = NetworkModule.provideRetrofit(app, NetworkModule.provideOkHttpClient(tokens, TokenAuthenticator(tokens)))
        return BillingViewModel(BillingRepository(NetworkModule.provideBillingApi(retrofit), BusinessStorage(app)))
    }

    private fun awaitUntil(condition: () -> Boolean) {
        // The deadline is wall-clock time. Each pass sleeps 10 ms so network threads can answer,
        // then advances the looper 500 ms so coroutines and delays queued on it run. When time
        // runs out, check throws an IllegalStateException with "Timed out".
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
    }

    /**
     * Data is set only for a non-null link, so view(null) yields a VIEW intent with no data at
     * all.
     */
    private fun view(link: String?, action: String = Intent.ACTION_VIEW) =
        Intent(action).apply { link?.let { data = Uri.parse(it) } }

    @Test fun priceLabelGivesTheMonthlyOrYearlyPrice() {
        assertEquals("$29/month", priceLabel("STARTER", yearly = false))
        assertEquals("$590/year", priceLabel("PRO", yearly = true))
    }

    @Test fun onlyAViewOfTheBillingLinkIsACheckoutReturn() {
        // A path after the billing host still counts. An https scheme, another host, a MAIN
        // action, a missing data link and a null intent are all rejected.
        assertTrue(CheckoutReturnEvents.isCheckoutReturn(view("agenthq://billing/done?result=success")))
        assertFalse(CheckoutReturnEvents.isCheckoutReturn(view("https://billing?result=success")))
        assertFalse(CheckoutReturnEvents.isCheckoutReturn(view("agenthq://settings?result=success")))
        assertFalse(CheckoutReturnEvents.isCheckoutReturn(view("agenthq://billing", Intent.ACTION_MAIN)))
        assertFalse(CheckoutReturnEvents.isCheckoutReturn(view(null)))
        assertFalse(CheckoutReturnEvents.isCheckoutReturn(null))
    }

    @Test fun aReturnWhileSignedOutLeavesTheUserWhereTheyAre() {
        // StandIn.backend is touched but signIn is not called, so the launch lands on the Log in
        // screen that the wait below looks for.
        StandIn.backend
        val scenario = StandIn.launchApp()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Log in").fetchSemanticsNodes().isNotEmpty() }
        scenario.onActivity {
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, view("agenthq://billing?result=success"))
        }
        compose.waitForIdle()
        // The login screen is still showing and there is no Billing node, so the return caused no
        // navigation.
        compose.onNodeWithText("Forgot password?").assertExists()
        compose.onNodeWithText("Billing").assertDoesNotExist()
    }

    @Test fun cancelledReturnOnlyRefreshes() {
        val id = StandIn.signIn()!!
        val model = billingViewModel()
        // The first load must finish before setPlan runs, so the PRO seen afterwards can only come
        // from the refresh that handleReturn triggers.
        awaitUntil { model.uiState.value.subscription != null }
        StandIn.backend.setPlan(id, "PRO")
        model.handleReturn(CheckoutReturnEvents.RESULT_CANCELLED)
        awaitUntil { model.uiState.value.subscription?.plan == "PRO" }
        // A cancelled return only refreshes; it leaves no notice behind.
        assertNull(model.uiState.value.paymentNotice)
    }

    @Test fun portalReturnConfirmsAChangeWithinThePlan() {
        val id = StandIn.signIn()!!
        StandIn.backend.setPlan(id, "PRO")
        val model = billingViewModel()
        awaitUntil { model.uiState.value.subscription != null }
        // The cancel goes straight to StandIn, so the subscription changes but the plan stays PRO.
        // The portal result then confirms that plan in its notice.
        StandIn.call("POST", "api/v1/business/$id/billing/cancel", "{}", TokenStorage(app).accessToken)
        model.handleReturn(CheckoutReturnEvents.RESULT_PORTAL)
        awaitUntil { model.uiState.value.paymentNotice == "Your subscription is up to date. Plan: PRO." }
    }

    @Test fun anyOtherResultStartsThePaymentPoll() {
        StandIn.signIn()
        val model = billingViewModel()
        awaitUntil { model.uiState.value.subscription != null }
        // The empty string is neither the cancelled result nor the portal result, so it takes the
        // default path.
        model.handleReturn("")
        // This is asserted without waiting, so handleReturn sets this notice before it returns,
        // ahead of any poll result.
        assertEquals("Payment received. Activating your plan...", model.uiState.value.paymentNotice)
    }
}
