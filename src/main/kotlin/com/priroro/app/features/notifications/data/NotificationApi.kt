package com.priroro.app.features.notifications.data

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface NotificationApi {
    /**
     * unreadOnly defaults to false, so callers omitting it receive every notification.
     */
    @GET("api/v1/business/{businessId}/notifications")
    suspend fun listNotifications(
        @Path("businessId") businessId: String,
        @Query("unread_only") unreadOnly: Boolean = false,
    ): List<NotificationDto>

    @GET("api/v1/business/{businessId}/notifications/unread-count")
    suspend fun getUnreadCount(
        @Path("businessId") businessId: String,
    ): UnreadCountDto

    @POST("api/v1/business/{businessId}/notifications/{notificationId}/read")
    suspend fun markRead(
        @Path("businessId") businessId: String,
        @Path("notificationId") notificationId: String,
    ): NotificationDto

    /**
     * Returns no body, unlike markRead; any updated notifications or count must be fetched again.
     */
    @POST("api/v1/business/{businessId}/notifications/mark-all-read")
    suspend fun markAllRead(
        @Path("businessId") businessId: String,
    )
}
