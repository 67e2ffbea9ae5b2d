/*
 * Fetches the analytics summary for the stored selected business, wrapping the call's outcome,
 * thrown errors included, into an ApiResult.
 */
package com.priroro.app.features.analytics.data

import com.priroro.app.core.network.ApiResult
import com.priroro.app.core.network.toApiResult
import com.priroro.app.core.storage.BusinessStorage
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AnalyticsRepository @Inject constructor(
    private val api: AnalyticsApi,
    private val businessStorage: BusinessStorage,
) {
    suspend fun getSummary(): ApiResult<AnalyticsSummaryDto> {
        // With no selected business, this returns a Failure before any network request.
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure("NO_BUSINESS_SELECTED", "No business selected yet.")
        return runCatching { api.getSummary(businessId) }.toApiResult()
    }
}
