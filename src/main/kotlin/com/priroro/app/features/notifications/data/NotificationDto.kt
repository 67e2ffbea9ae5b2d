package com.priroro.app.features.notifications.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only referenceId and readAt may be absent; other missing fields make decoding fail.
 */
@Serializable
data class NotificationDto(
    val id: String,
    val type: String,
    val title: String,
    val body: String,
    @SerialName("reference_id") val referenceId: String? = null,
    @SerialName("read_at") val readAt: String? = null,
    @SerialName("created_at") val createdAt: String,
)
