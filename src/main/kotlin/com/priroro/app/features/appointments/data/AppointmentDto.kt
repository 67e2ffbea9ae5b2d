package com.priroro.app.features.appointments.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An appointment as the server returns it; the fields optional on create may be absent.
 */
@Serializable
data class AppointmentDto(
    val id: String,
    @SerialName("customer_id") val customerId: String,
    @SerialName("conversation_id") val conversationId: String? = null,
    @SerialName("assigned_user_id") val assignedUserId: String? = null,
    @SerialName("service_name") val serviceName: String,
    @SerialName("start_time") val startTime: String,
    @SerialName("end_time") val endTime: String,
    val status: String,
    val notes: String? = null,
)
