/*
 * Holds one conversation decoded by kotlinx.serialization from the snake_case JSON that the detail
 * endpoints return.
 */
package com.priroro.app.features.conversations.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from the JSON; a missing id, channel, status or messages
 * field makes decoding fail.
 */
@Serializable
data class ConversationDetailDto(
    val id: String,
    @SerialName("customer_name") val customerName: String? = null,
    @SerialName("customer_email") val customerEmail: String? = null,
    val channel: String,
    val status: String,
    @SerialName("assigned_user_id") val assignedUserId: String? = null,
    val messages: List<ConversationMessageDto>,
)
