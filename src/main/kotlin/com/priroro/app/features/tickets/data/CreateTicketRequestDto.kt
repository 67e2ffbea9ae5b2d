/*
 * Body for creating a ticket. Only the customer ID and the title must be given. Other fields
 * default to null, or priority to MEDIUM.
 */
package com.priroro.app.features.tickets.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateTicketRequestDto(
    @SerialName("customer_id") val customerId: String,
    @SerialName("conversation_id") val conversationId: String? = null,
    val title: String,
    val description: String? = null,
    val category: String? = null,
    val priority: String = "MEDIUM",
)
