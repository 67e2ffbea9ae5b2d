/*
 * Wraps each auth API call in runCatching and converts the Result to an ApiResult, so callers get
 * a value instead of an exception. Login is the only method that saves tokens. Logout reads the
 * stored refresh token, attempts the server call, then clears storage. The session check is
 * answered by storage alone.
 */
package com.priroro.app.features.auth.data

import com.priroro.app.core.network.ApiResult
import com.priroro.app.core.network.toApiResult
import com.priroro.app.core.storage.TokenStorage
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AuthRepository @Inject constructor(
    private val api: AuthApi,
    private val tokenStorage: TokenStorage
) {
    /**
     * The user DTO returned by the server is passed to the caller inside Success.
     */
    suspend fun register(email: String, password: String, fullName: String): ApiResult<UserDto> {
        return runCatching { api.register(RegisterRequestDto(email, password, fullName)) }.toApiResult()
    }

    suspend fun login(email: String, password: String): ApiResult<Unit> {
        // A failure is passed through unchanged. On success both tokens are stored before Unit is
        // returned, so a caller sees success only after the session exists.
        val result = runCatching { api.login(LoginRequestDto(email, password)) }.toApiResult()
        return when (result) {
            is ApiResult.Success -> {
                tokenStorage.saveTokens(result.data.accessToken, result.data.refreshToken)
                ApiResult.Success(Unit)
            }
            is ApiResult.Failure -> result
        }
    }

    suspend fun verifyCode(email: String, code: String): ApiResult<Unit> {
        return runCatching { api.verifyCode(VerifyCodeRequestDto(email, code)) }.toApiResult()
    }

    suspend fun resendCode(email: String): ApiResult<Unit> {
        return runCatching { api.resendCode(ResendCodeRequestDto(email)) }.toApiResult()
    }

    suspend fun forgotPassword(email: String): ApiResult<Unit> {
        return runCatching { api.forgotPassword(ForgotPasswordRequestDto(email)) }.toApiResult()
    }

    suspend fun logout() {
        // A failed server-side logout is ignored; local tokens are cleared regardless.
        tokenStorage.refreshToken?.let { refreshToken ->
            runCatching { api.logout(RefreshRequestDto(refreshToken)) }
        }
        tokenStorage.clear()
    }

    fun hasSession(): Boolean = tokenStorage.hasSession()
}
