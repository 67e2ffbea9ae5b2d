/*
 * End-to-end checks of the account jobs. Each test starts MainActivity against StandIn.backend and
 * drives the Compose UI by visible text. It then checks both the screen reached and what
 * TokenStorage holds. Sessions are set up directly through StandIn.signIn or StandIn.call, so a
 * test can reach a state without walking the UI to it. launch().use closes an app before the next
 * launch in the same test.
 */
package com.priroro.app

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.priroro.app.core.storage.TokenStorage
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 1–7 (issue 4) from MainActivity against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthJobsTest {
    @get:Rule val compose = createEmptyComposeRule()

    @After fun closeApps() = StandIn.closeApps()

    @Before fun backend() { StandIn.backend }

    /**
     * A getter, so every use builds a fresh TokenStorage and reads what the app last stored.
     */
    private val tokens get() = TokenStorage(ApplicationProvider.getApplicationContext())

    private fun launch() = StandIn.launchApp()

    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)

    /**
     * Requiring a click action skips plain texts that repeat a button's caption.
     */
    private fun click(text: String) = compose.onNode(hasText(text) and hasClickAction()).performClick()

    private fun register(email: String, password: String) {
        click("Create an account")
        type("Full name", "New User")
        type("Email", email)
        type("Password", password)
        click("Create account")
    }

    @Test fun withoutSessionStartGoesToLogin() {
        launch()
        compose.waitForText("Forgot password?")
        compose.onNodeWithText("Create an account").assertExists()
    }

    @Test fun startRoutesASessionToOnboardingAndWithABusinessToTheDashboard() {
        StandIn.signIn(withBusiness = false)
        // Without a business, a session opens onboarding; after a business is created over the
        // API, a fresh launch goes to the dashboard.
        launch().use { compose.waitForText("Set up your business") }
        StandIn.call("POST", "api/v1/business", """{"name":"Shop"}""", tokens.accessToken)
        launch()
        compose.waitForText("Dashboard")
    }

    @Test fun registerShowsARefusalThenOpensVerifyForTheAddress() {
        val email = StandIn.newEmail()
        launch()
        compose.waitForText("Forgot password?")
        register(email, "short")
        // "short" has 5 characters, below the 8 required; the refusal must show while the form
        // stays, so the password can be replaced and sent again.
        compose.waitForText("password must be at least 8 characters.")
        compose.onNodeWithText("Password").performTextReplacement("secret123")
        click("Create account")
        compose.waitForText("We sent a 6-digit code to $email. It expires in 15 minutes.")
    }

    @Test fun verifyRefusesAWrongCodeResendsAfterTheCooldownAndConfirms() {
        val email = StandIn.newEmail()
        launch()
        compose.waitForText("Forgot password?")
        register(email, "secret123")
        compose.waitForText("Confirm your email")
        // Picks a code that cannot match: if the last code sent is "000000" it types "111111",
        // otherwise "000000".
        type("6-digit code", if (StandIn.backend.lastCode(email) == "000000") "111111" else "000000")
        click("Confirm")
        compose.waitForText("The code is not valid.")
        // Moves the Compose test clock 61 s forward, past the resend cooldown, without waiting in
        // real time.
        compose.mainClock.advanceTimeBy(61_000)
        compose.waitForText("Send a new code")
        click("Send a new code")
        compose.waitForText("A new code was sent.")
        // lastCode now returns the code from the resend, which must be accepted.
        type("6-digit code", StandIn.backend.lastCode(email)!!)
        click("Confirm")
        compose.waitForText("Email confirmed")
        click("Go to login")
        compose.waitForText("Forgot password?")
    }

    @Test fun logInShowsAFailureSendsUnverifiedToVerifyThenStoresTokensAndRoutes() {
        val email = StandIn.newEmail()
        StandIn.call("POST", "api/v1/auth/register", """{"email":"$email","password":"secret123","full_name":"U"}""")
        launch()
        compose.waitForText("Forgot password?")
        type("Email", email)
        type("Password", "wrong-one")
        click("Log in")
        compose.waitForText("The e-mail or password is wrong.")
        compose.onNodeWithText("Password").performTextReplacement("secret123")
        click("Log in")
        compose.waitForText("Confirm your email")
        click("Back to login")
        compose.waitForText("Forgot password?")
        // Confirms the address over the API while the app stays on the login screen, so the third
        // attempt succeeds.
        StandIn.call("POST", "api/v1/auth/verify-code", """{"email":"$email","code":"${StandIn.backend.lastCode(email)}"}""")
        type("Email", email)
        type("Password", "secret123")
        click("Log in")
        compose.waitForText("Set up your business")
        assertTrue(tokens.hasSession())
    }

    @Test fun forgotPasswordShowsTheErrorThenSendsTheRequest() {
        launch()
        compose.waitForText("Forgot password?")
        click("Forgot password?")
        click("Send reset link")
        compose.waitForText("email is required.")
        type("Email", StandIn.newEmail())
        click("Send reset link")
        compose.waitForText("If an account exists for that email, a reset link has been sent.")
    }

    @Test fun logOutTellsTheServerClearsTokensAndStaysOutAfterARestart() {
        StandIn.signIn()
        val refresh = tokens.refreshToken
        launch().use {
            compose.waitForText("Dashboard")
            click("Log out")
            compose.waitForText("Forgot password?")
        }
        assertFalse(tokens.hasSession())
        // The refresh token held before logout must be refused now; StandIn.call is expected to
        // throw IllegalStateException for it.
        assertThrows(IllegalStateException::class.java) {
            StandIn.call("POST", "api/v1/auth/refresh", """{"refresh_token":"$refresh"}""")
        }
        launch()
        compose.waitForText("Forgot password?")
    }

    @Test fun anExpiredTokenIsRefreshedAndRetriedAndARefusedRefreshEndsTheSession() {
        StandIn.signIn()
        val lifetime = StandIn.backend.accessTokenLifetimeMillis
        // A 1 ms lifetime makes the refreshed access token expire almost at once; finally restores
        // the lifetime so the app's own refresh gets a normal token.
        StandIn.backend.accessTokenLifetimeMillis = 1
        val short = try {
            StandIn.call("POST", "api/v1/auth/refresh", """{"refresh_token":"${tokens.refreshToken}"}""")
        } finally {
            StandIn.backend.accessTokenLifetimeMillis = lifetime
        }
        val expired = short["access_token"]!!.jsonPrimitive.content
        tokens.saveTokens(expired, short["refresh_token"]!!.jsonPrimitive.content)
        launch().use { compose.waitForText("Dashboard") }
        // The app must have refreshed the expired token on its way to the dashboard, so storage
        // now holds a different one.
        assertNotEquals(expired, tokens.accessToken)

        // Logging out over the API revokes the stored refresh token without the app knowing, so
        // the next launch's refresh is refused and the session ends.
        StandIn.call("POST", "api/v1/auth/logout", """{"refresh_token":"${tokens.refreshToken}"}""")
        launch()
        compose.waitForText("Forgot password?")
        assertFalse(tokens.hasSession())
    }
}
