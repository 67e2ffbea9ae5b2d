/*
 * Retrofit declaration of the single endpoint that returns a business's analytics summary.
 */
package com.priroro.app.features.analytics.data

import retrofit2.http.GET
import retrofit2.http.Path

interface AnalyticsApi {
    @GET("api/v1/business/{businessId}/analytics/summary")
    suspend fun getSummary(@Path("businessId") businessId: String): AnalyticsSummaryDto
}
