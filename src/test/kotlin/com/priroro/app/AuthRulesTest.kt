/*
 * Checks three rules outside the running app. The first is toApiResult's mapping of thrown errors.
 * The second is that the OkHttp client from NetworkModule, with TokenAuthenticator, refreshes and
 * replays a 401 at most once. The third is the digit filter of VerifyCodeScreen's code field. The
 * network tests queue replies on a MockWebServer in the order requests will arrive, then read back
 * the recorded requests.
 */
package com.priroro.app

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.priroro.app.core.di.NetworkModule
import com.priroro.app.core.network.ApiResult
import com.priroro.app.core.network.TokenAuthenticator
import com.priroro.app.core.network.toApiResult
import com.priroro.app.core.storage.TokenStorage
import com.priroro.app.features.auth.VerifyCodeScreen
import com.priroro.app.features.auth.data.AuthApi
import com.priroro.app.features.auth.data.AuthRepository
import com.priroro.app.features.auth.presentation.AuthViewModel
import java.net.UnknownHostException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

/** The rules the account jobs rest on: error mapping, the token authenticator, the code field. */
@RunWith(RobolectricTestRunner::class)
class AuthRulesTest {
    @get:Rule val compose = createComposeRule()

    private val server = MockWebServer()
    private val storage = TokenStorage(ApplicationProvider.getApplicationContext())
    /**
     * Built with the app's own NetworkModule factory and sharing storage with the authenticator,
     * so the header and the refresh see the same tokens.
     */
    private val client by lazy { NetworkModule.provideOkHttpClient(storage, TokenAuthenticator(storage)) }

    @After fun stop() = server.shutdown()

    private fun httpError(code: Int, body: String) =
        HttpException(Response.error<Unit>(code, body.toResponseBody("application/json".toMediaType())))

    /**
     * Wraps the throwable in a failed Result so it goes through toApiResult.
     */
    private fun mapped(error: Throwable) = Result.failure<Unit>(error).toApiResult()

    private fun reply(code: Int, body: String = "{}") = server.enqueue(MockResponse().setResponseCode(code).setBody(body))

    private fun callWithSession(): Int {
        // Seeds access "old" and refresh "r1", then makes one call; the code returned is the final
        // one after any refresh and retry.
        storage.saveTokens("old", "r1")
        return client.newCall(Request.Builder().url(server.url("/api/v1/business")).build()).execute().use { it.code }
    }

    @Test fun httpErrorTakesCodeAndMessageFromItsErrorBody() {
        val error = httpError(409, """{"error":{"code":"EMAIL_TAKEN","message":"Taken."}}""")
        assertEquals(ApiResult.Failure("EMAIL_TAKEN", "Taken."), mapped(error))
    }

    @Test fun httpErrorWithoutAnErrorBodyNamesTheStatus() {
        // The HTML body has no error object, so the message falls back to naming the status, here
        // 502.
        assertEquals(ApiResult.Failure(null, "Request failed (HTTP 502)."), mapped(httpError(502, "<html>Bad gateway</html>")))
    }

    @Test fun noConnectionIsAFailureWithoutCode() {
        assertEquals(ApiResult.Failure(null, "Network error."), mapped(UnknownHostException()))
    }

    @Test fun unauthorizedCallIsRefreshedOnceAndRetriedWithTheNewToken() {
        // The queued replies are consumed in order: 401 for the first call, the token pair for the
        // refresh, 200 for the retry.
        reply(401)
        reply(200, """{"access_token":"new","refresh_token":"r2"}""")
        reply(200)
        assertEquals(200, callWithSession())
        assertEquals("Bearer old", server.takeRequest().getHeader("Authorization"))
        val refresh = server.takeRequest()
        // The refresh posts the stored refresh token "r1" to the refresh path.
        assertEquals("/api/v1/auth/refresh" to """{"refresh_token":"r1"}""", refresh.path to refresh.body.readUtf8())
        assertEquals("Bearer new", server.takeRequest().getHeader("Authorization"))
        assertEquals("new" to "r2", storage.accessToken to storage.refreshToken)
    }

    @Test fun refusedRefreshEndsTheSessionWithoutRetry() {
        reply(401)
        reply(401)
        reply(200)
        // The refused refresh makes the original 401 the result: only two requests, no retry, and
        // the stored session is cleared.
        assertEquals(401, callWithSession())
        assertEquals(2, server.requestCount)
        assertFalse(storage.hasSession())
    }

    @Test fun retryRefusedAgainIsNotRefreshedAgain() {
        reply(401)
        reply(200, """{"access_token":"new","refresh_token":"r2"}""")
        reply(401)
        reply(200, """{"access_token":"newer","refresh_token":"r3"}""")
        // The retry's 401 is returned as it is, after three requests, so the fourth queued reply,
        // a second token pair, is never requested.
        assertEquals(401, callWithSession())
        assertEquals(3, server.requestCount)
    }

    @Test fun verifyCodeFieldKeepsDigitsOnlyAndSixAtMost() {
        val api = Retrofit.Builder().baseUrl(server.url("/")).build().create(AuthApi::class.java)
        compose.setContent {
            VerifyCodeScreen(rememberNavController(), "a@example.com", AuthViewModel(AuthRepository(api, storage)))
        }
        val field = compose.onNodeWithText("6-digit code")
        val confirm = compose.onNode(hasText("Confirm") and hasClickAction())
        // "12a-3 4" keeps its four digits, giving "1234", and Confirm stays disabled below six.
        field.performTextInput("12a-3 4")
        field.assert(hasText("1234"))
        confirm.assertIsNotEnabled()
        // Appending "56789" to "1234" stops at six digits, "123456", which enables Confirm.
        field.performTextInput("56789")
        field.assert(hasText("123456"))
        confirm.assertIsEnabled()
    }
}
