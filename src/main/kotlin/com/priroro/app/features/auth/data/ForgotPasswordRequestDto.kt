/*
 * Request body for the forgot-password call, carrying only the account email.
 */
package com.priroro.app.features.auth.data

import kotlinx.serialization.Serializable

@Serializable
data class ForgotPasswordRequestDto(val email: String)
