/*
 * Decodes the summary response, mapping snake_case JSON keys onto properties; the map fields hold
 * counts keyed by status, channel or priority strings.
 */
package com.priroro.app.features.analytics.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so a missing key makes decoding fail.
 */
@Serializable
data class AnalyticsSummaryDto(
    @SerialName("total_customers") val totalCustomers: Int,
    @SerialName("total_conversations") val totalConversations: Int,
    @SerialName("conversations_by_status") val conversationsByStatus: Map<String, Int>,
    @SerialName("conversations_by_channel") val conversationsByChannel: Map<String, Int>,
    @SerialName("open_tickets") val openTickets: Int,
    @SerialName("tickets_by_priority") val ticketsByPriority: Map<String, Int>,
    @SerialName("upcoming_appointments") val upcomingAppointments: Int,
)
