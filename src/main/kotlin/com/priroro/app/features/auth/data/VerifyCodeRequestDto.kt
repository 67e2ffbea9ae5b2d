/*
 * Serializable request body pairing an email with a code, both required.
 */
package com.priroro.app.features.auth.data

import kotlinx.serialization.Serializable

@Serializable
data class VerifyCodeRequestDto(
    val email: String,
    val code: String
)
