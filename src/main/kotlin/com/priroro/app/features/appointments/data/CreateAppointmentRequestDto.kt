package com.priroro.app.features.appointments.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request body for creating an appointment.
 */
@Serializable
data class CreateAppointmentRequestDto(
    @SerialName("customer_id")       val customerId: String,
    @SerialName("conversation_id")   val conversationId: String? = null,
    @SerialName("assigned_user_id")  val assignedUserId: String? = null,
    @SerialName("service_name")      val serviceName: String,
    @SerialName("start_time")        val startTime: String,
    @SerialName("end_time")          val endTime: String,
    val notes: String? = null,
)
