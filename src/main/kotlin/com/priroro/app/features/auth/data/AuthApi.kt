/*
 * Declares the auth HTTP endpoints as suspending Retrofit POST calls, each taking a request body.
 * Only register, login and refresh decode a response body; the others return Unit.
 */
package com.priroro.app.features.auth.data

import retrofit2.http.Body
import retrofit2.http.POST

interface AuthApi {
    @POST("api/v1/auth/register")
    suspend fun register(@Body request: RegisterRequestDto): UserDto

    @POST("api/v1/auth/verify-code")
    suspend fun verifyCode(@Body request: VerifyCodeRequestDto)

    @POST("api/v1/auth/resend-code")
    suspend fun resendCode(@Body request: ResendCodeRequestDto)

    @POST("api/v1/auth/login")
    suspend fun login(@Body request: LoginRequestDto): TokenResponseDto

    @POST("api/v1/auth/forgot-password")
    suspend fun forgotPassword(@Body request: ForgotPasswordRequestDto)

    @POST("api/v1/auth/refresh")
    suspend fun refresh(@Body request: RefreshRequestDto): TokenResponseDto

    /**
     * Logout reuses the refresh request shape, so it sends the refresh token to the server.
     */
    @POST("api/v1/auth/logout")
    suspend fun logout(@Body request: RefreshRequestDto)
}
