package com.priroro.app.features.notifications.data

import kotlinx.serialization.Serializable

/**
 * Number of unread notifications of the business.
 */
@Serializable
data class UnreadCountDto(
    val count: Int,
)
