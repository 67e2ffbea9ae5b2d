/*
 * Holds one conversation message in a form kotlinx.serialization can read from and write to
 * serialized data.
 */
package com.priroro.app.features.conversations.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys sender_type and created_at map to the camelCase properties; all four fields lack defaults,
 * so decoding fails if any is missing.
 */
@Serializable
data class ConversationMessageDto(
    val id: String,
    @SerialName("sender_type") val senderType: String,
    val content: String,
    @SerialName("created_at") val createdAt: String,
)
