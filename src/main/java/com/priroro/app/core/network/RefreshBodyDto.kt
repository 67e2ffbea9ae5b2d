package com.priroro.app.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized as {"refresh_token": ...}; private, so visible only within this file.
 */
@Serializable
private data class RefreshBodyDto(
    @SerialName("refresh_token") val refreshToken: String,
)
