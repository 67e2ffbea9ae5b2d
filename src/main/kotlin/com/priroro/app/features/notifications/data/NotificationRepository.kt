/*
 * Wraps NotificationApi so that every call targets the business currently selected in
 * BusinessStorage. Each method reads the selected id first and returns a NO_BUSINESS_SELECTED
 * failure when there is none. Otherwise it makes the API call inside runCatching, so an exception
 * thrown by the call is captured there instead of propagating, and toApiResult turns the outcome
 * into an ApiResult.
 */
package com.priroro.app.features.notifications.data

import com.priroro.app.core.network.ApiResult
import com.priroro.app.core.network.toApiResult
import com.priroro.app.core.storage.BusinessStorage
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Every call is scoped to the currently selected business, read again on each call.
 */
@Singleton
class NotificationRepository @Inject constructor(
    private val api: NotificationApi,
    private val businessStorage: BusinessStorage
) {
    /**
     * The list comes back as the API returns it, with no filtering or sorting here.
     */
    suspend fun listNotifications(): ApiResult<List<NotificationDto>> {
        // With no business selected, this returns a NO_BUSINESS_SELECTED failure and never calls
        // the API.
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure("NO_BUSINESS_SELECTED", "No business selected yet.")
        return runCatching { api.listNotifications(businessId) }.toApiResult()
    }

    suspend fun getUnreadCount(): ApiResult<UnreadCountDto> {
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure("NO_BUSINESS_SELECTED", "No business selected yet.")
        return runCatching { api.getUnreadCount(businessId) }.toApiResult()
    }

    /**
     * On success this returns the updated notification, though NotificationsViewModel ignores it
     * and refreshes instead.
     */
    suspend fun markRead(notificationId: String): ApiResult<NotificationDto> {
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure("NO_BUSINESS_SELECTED", "No business selected yet.")
        return runCatching { api.markRead(businessId, notificationId) }.toApiResult()
    }

    /**
     * A success here carries no data, so callers must refresh to see the new read state.
     */
    suspend fun markAllRead(): ApiResult<Unit> {
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure("NO_BUSINESS_SELECTED", "No business selected yet.")
        return runCatching { api.markAllRead(businessId) }.toApiResult()
    }
}
