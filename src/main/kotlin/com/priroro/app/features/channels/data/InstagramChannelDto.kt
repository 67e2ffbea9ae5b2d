/*
 * Holds an Instagram channel's account ID, active flag and webhook URL, mapped to snake_case JSON
 * keys in both directions.
 */
package com.priroro.app.features.channels.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InstagramChannelDto(
    @SerialName("instagram_account_id") val instagramAccountId: String,
    @SerialName("is_active") val isActive: Boolean,
    @SerialName("webhook_url") val webhookUrl: String
)
