package com.priroro.app.features.conversations.data

import kotlinx.serialization.Serializable

/**
 * Carries the message text as typed.
 */
@Serializable
data class SendMessageRequestDto(
    val content: String,
)
