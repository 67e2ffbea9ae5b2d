package com.priroro.app.features.auth.data

import kotlinx.serialization.Serializable

/**
 * Serialized with one field, email, the address the new code is sent to.
 */
@Serializable
data class ResendCodeRequestDto(val email: String)
