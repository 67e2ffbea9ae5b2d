/*
 * Holds one backend for the whole test run, plus the helpers every test uses to reach it. call
 * sends JSON over HTTP and returns the reply's object. verifiedAccount and signIn build a
 * logged-in user the way the app would, and launchApp with closeApps tracks the activities each
 * test starts. The backend starts on first use of backend, which also sets the base-URL property,
 * so it must be touched before the app builds its network client; signIn does that first.
 */
package com.priroro.app

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.priroro.app.core.storage.BusinessStorage
import com.priroro.app.core.storage.TokenStorage
import com.priroro.stubs.BackendStandIn
import java.io.File
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * One backend stand-in (stubs/) for the whole test run; the app's base-URL setting points at it.
 * Accounts and businesses are made through its HTTP API, as the app would make them.
 */
object StandIn {
    /**
     * Lazy, so the seed file is read and the server started only once, on first access.
     */
    val backend: BackendStandIn by lazy {
        BackendStandIn(File("stubs/seed.json")).also {
            it.start()
            System.setProperty("api_base_url", it.baseUrl)
        }
    }

    private val client = OkHttpClient()

    /**
     * Every scenario launched in the current test, closed and cleared by closeApps.
     */
    private val launched = mutableListOf<ActivityScenario<MainActivity>>()

    /** Starts the app as its launcher does; [closeApps] ends it after the test. */
    fun launchApp(): ActivityScenario<MainActivity> =
        ActivityScenario.launch(MainActivity::class.java).also { launched += it }

    /** An app left open keeps Compose from idling in the tests after it. */
    fun closeApps() {
        // Scenarios already destroyed are skipped, and clearing the list lets the next test start
        // with none.
        launched.filter { it.state != Lifecycle.State.DESTROYED }.forEach { it.close() }
        launched.clear()
    }

    fun call(method: String, path: String, body: String? = null, token: String? = null): JsonObject {
        // A null body leaves the request without one, as GET needs.
        val request = Request.Builder()
            .url(backend.baseUrl + path)
            .method(method, body?.toRequestBody("application/json".toMediaType()))
            .apply { token?.let { header("Authorization", "Bearer $it") } }
            .build()
        client.newCall(request).execute().use { response ->
            val text = response.body!!.string()
            // Any non-2xx reply throws IllegalStateException with the method, path, code and body
            // text; the channels test uses this as a wait condition.
            check(response.isSuccessful) { "$method $path: ${response.code} $text" }
            // An empty reply becomes an empty object, and a reply that is not a JSON object
            // throws.
            return Json.parseToJsonElement(text.ifBlank { "{}" }).jsonObject
        }
    }

    /**
     * Eight characters of a random UUID keep each test's account distinct.
     */
    fun newEmail() = "user-${UUID.randomUUID().toString().take(8)}@example.com"

    /** A verified account; returns its access and refresh tokens. */
    fun verifiedAccount(email: String = newEmail(), password: String = "secret123"): Pair<String, String> {
        call("POST", "api/v1/auth/register", """{"email":"$email","password":"$password","full_name":"Test User"}""")
        // The verification code is taken from what the backend recorded for this email.
        call("POST", "api/v1/auth/verify-code", """{"email":"$email","code":"${backend.lastCode(email)}"}""")
        val tokens = call("POST", "api/v1/auth/login", """{"email":"$email","password":"$password"}""")
        return tokens["access_token"]!!.jsonPrimitive.content to tokens["refresh_token"]!!.jsonPrimitive.content
    }

    /**
     * Signs the app in as a new verified user, stored as the app stores a login, with a business
     * of profile template [type] selected unless [withBusiness] is false. Returns the business id.
     */
    fun signIn(withBusiness: Boolean = true, type: String = "salon"): String? {
        // Touching backend starts it and sets api_base_url before any tokens are saved or the app
        // is launched.
        backend
        val (access, refresh) = verifiedAccount()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // When withBusiness is false only the tokens are saved, leaving no selected business.
        TokenStorage(context).saveTokens(access, refresh)
        if (!withBusiness) return null
        val business = call("POST", "api/v1/business", """{"name":"Test Shop","type":"$type"}""", access)
        val id = business["id"]!!.jsonPrimitive.content
        BusinessStorage(context).saveSelectedBusinessId(id)
        return id
    }
}

/** Waits up to 10 s until [text] is shown or, with [shown] false, until it is gone. */
fun ComposeTestRule.waitForText(text: String, shown: Boolean = true) = waitUntil(10_000) {
    // Compares presence with shown, so the same call waits for text either to appear or to
    // disappear.
    onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() == shown
}
