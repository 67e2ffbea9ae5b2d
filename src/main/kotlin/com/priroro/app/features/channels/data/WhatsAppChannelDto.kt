/*
 * Maps a WhatsApp channel's snake_case JSON keys onto Kotlin properties.
 */
package com.priroro.app.features.channels.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each key must appear when decoding, as no field has a default.
 */
@Serializable
data class WhatsAppChannelDto(
    @SerialName("phone_number_id") val phoneNumberId: String,
    @SerialName("is_active") val isActive: Boolean,
    @SerialName("webhook_url") val webhookUrl: String
)
