package com.priroro.app.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized as {"refresh_token": ...}; internal, so the authenticator can send it.
 */
@Serializable
internal data class RefreshBodyDto(
    @SerialName("refresh_token") val refreshToken: String,
)
