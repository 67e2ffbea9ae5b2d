package com.priroro.app.features.appointments.data

import kotlinx.serialization.Serializable

/**
 * status defaults to null, so only a set status is sent.
 */
@Serializable
data class UpdateAppointmentRequestDto(
    val status: String? = null,
)
