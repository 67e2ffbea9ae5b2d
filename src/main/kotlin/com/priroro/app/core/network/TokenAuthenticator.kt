/*
 * Keeps authenticated calls going when the access token expires. OkHttp calls authenticate on a
 * 401, and it returns either the same request with a fresh bearer token or null, which hands the
 * 401 to the caller. Refreshes run one at a time, and the new tokens go into the TokenStorage that
 * the request interceptor reads.
 */
package com.priroro.app.core.network

import com.priroro.app.core.storage.TokenStorage
import javax.inject.Inject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.Authenticator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.Route

/**
 * Answers a 401 by refreshing the tokens once and retrying the request with the new access token.
 * A refused refresh clears the session, and a request that already carried a refreshed token is
 * not retried again.
 */
class TokenAuthenticator @Inject constructor(
    private val tokenStorage: TokenStorage,
) : Authenticator {

    private val json = Json { ignoreUnknownKeys = true }

    // A client of its own, without this authenticator, so the refresh call can't recurse.
    private val client = OkHttpClient()

    override fun authenticate(route: Route?, response: Response): Request? {
        // A prior response means this 401 is the answer to a retry, so the chain stops after one
        // attempt.
        if (response.priorResponse != null) return null
        // Concurrent 401s queue here, so only the first one refreshes and the others pick up its
        // token at the check below.
        synchronized(this) {
            val sent = response.request.header("Authorization")?.removePrefix("Bearer ")
            val current = tokenStorage.accessToken
            // Another call refreshed while this one waited: retry with the newer token.
            if (current != null && current != sent) return withToken(response.request, current)
            val refreshToken = tokenStorage.refreshToken ?: return null
            val body = json.encodeToString(RefreshBodyDto(refreshToken))
                .toRequestBody("application/json".toMediaType())
            val refresh = Request.Builder()
                .url(response.request.url.resolve("/api/v1/auth/refresh")!!)
                .post(body)
                .build()
            // A thrown error, such as having no network, and a non-success reply both end as null,
            // so either one clears the session below.
            val tokens = runCatching {
                client.newCall(refresh).execute().use { reply ->
                    if (!reply.isSuccessful) null
                    else json.decodeFromString<RefreshedTokensDto>(reply.body!!.string())
                }
            }.getOrNull()
            if (tokens == null) {
                tokenStorage.clear()
                return null
            }
            // Saved before the retry is returned, so waiting threads and the interceptor see the
            // new token.
            tokenStorage.saveTokens(tokens.accessToken, tokens.refreshToken)
            return withToken(response.request, tokens.accessToken)
        }
    }

    private fun withToken(request: Request, token: String): Request =
        request.newBuilder().header("Authorization", "Bearer $token").build()
}
