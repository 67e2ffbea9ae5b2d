package com.priroro.app.features.conversations.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One inbox row; only id is required, missing fields become null.
 */
@Serializable
data class ConversationSummaryDto(
    val id: String,
    @SerialName("customer_name") val customerName: String? = null,
    @SerialName("customer_email") val customerEmail: String? = null,
    @SerialName("last_message") val lastMessage: String? = null,
    val status: String? = null,
)
