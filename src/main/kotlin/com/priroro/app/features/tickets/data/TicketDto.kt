package com.priroro.app.features.tickets.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A ticket as the server returns it; the fields optional on create may be absent.
 */
@Serializable
data class TicketDto(
    val id: String,
    @SerialName("customer_id") val customerId: String,
    @SerialName("conversation_id") val conversationId: String? = null,
    val title: String,
    val description: String? = null,
    val category: String? = null,
    val priority: String,
    val status: String,
    @SerialName("created_at") val createdAt: String,
)
