/*
 * Immutable state whose defaults describe a load still in progress: no notifications, zero unread
 * and no error.
 */
package com.priroro.app.features.notifications.presentation

import com.priroro.app.features.notifications.data.NotificationDto

data class NotificationsUiState(
    val isLoading: Boolean = true,
    val notifications: List<NotificationDto> = emptyList(),
    val unreadCount: Int = 0,
    val errorMessage: String? = null,
)
