/*
 * Holds the access and refresh tokens for the interceptor, TokenAuthenticator and start-up checks.
 * The getters read preferences on each access, so every reader sees the latest save.
 */
package com.priroro.app.core.storage

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The signed-in user's tokens, kept in private preferences so a session survives a restart.
 */
@Singleton
class TokenStorage @Inject constructor(
    @ApplicationContext context: Context,
) {
    private val prefs = context.getSharedPreferences("auth_tokens", Context.MODE_PRIVATE)

    val accessToken: String? get() = prefs.getString(KEY_ACCESS, null)

    val refreshToken: String? get() = prefs.getString(KEY_REFRESH, null)

    fun saveTokens(accessToken: String, refreshToken: String) {
        prefs.edit().putString(KEY_ACCESS, accessToken).putString(KEY_REFRESH, refreshToken).apply()
    }

    fun clear() {
        // Wipes the whole "auth_tokens" file, removing both tokens at once.
        prefs.edit().clear().apply()
    }

    /**
     * A session counts as present while a refresh token is stored, even when there is no access
     * token.
     */
    fun hasSession(): Boolean = refreshToken != null

    private companion object {
        const val KEY_ACCESS = "access_token"
        const val KEY_REFRESH = "refresh_token"
    }
}
