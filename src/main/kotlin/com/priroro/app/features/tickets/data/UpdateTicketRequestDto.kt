package com.priroro.app.features.tickets.data

import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so a request carries only the field being changed.
 */
@Serializable
data class UpdateTicketRequestDto(
    val status: String? = null,
    val priority: String? = null,
)
