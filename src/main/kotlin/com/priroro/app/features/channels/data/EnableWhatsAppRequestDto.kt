/*
 * Request body holding a single WhatsApp phone number ID, serialized to JSON under the key
 * phone_number_id.
 */
package com.priroro.app.features.channels.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EnableWhatsAppRequestDto(
    @SerialName("phone_number_id") val phoneNumberId: String
)
