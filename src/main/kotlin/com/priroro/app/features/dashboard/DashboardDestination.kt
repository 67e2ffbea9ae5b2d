package com.priroro.app.features.dashboard

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * One dashboard navigation entry.
 */
internal data class DashboardDestination(
    val label: String,
    val route: String,
    val icon: ImageVector
)
