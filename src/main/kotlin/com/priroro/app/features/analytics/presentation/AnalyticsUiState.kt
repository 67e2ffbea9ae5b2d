/*
 * Screen state for analytics, which starts loading with no summary or error.
 */
package com.priroro.app.features.analytics.presentation

import com.priroro.app.features.analytics.data.AnalyticsSummaryDto

data class AnalyticsUiState(
    val isLoading: Boolean = true,
    val summary: AnalyticsSummaryDto? = null,
    val errorMessage: String? = null,
)
