package com.priroro.app.features.notifications

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * RowScope receiver matches the content slot of Material buttons.
 */
internal val markAllReadLabel: @Composable RowScope.() -> Unit = {
    Text("Mark all read")
}
