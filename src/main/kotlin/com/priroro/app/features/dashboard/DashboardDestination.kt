package com.priroro.app.features.dashboard

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * One dashboard navigation entry. Private, so only this file can use it.
 */
internal data class DashboardDestination(
    val label: String,
    val route: String,
    val icon: ImageVector
)
