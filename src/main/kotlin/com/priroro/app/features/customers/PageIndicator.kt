/*
 * Draws a row of 8dp round dots, one per page of a PagerState, with the current page's dot in the
 * primary colour. The pager is passed in directly, or read from LocalPagerState through the shared
 * lambda in CustomersScreenLambdas, which needs a provider above it. The dots redraw whenever
 * pageCount or currentPage changes on that state.
 */
package com.priroro.app.features.customers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/**
 * The pager whose position PageIndicator shows; reading it without a provider throws.
 */
internal val LocalPagerState = staticCompositionLocalOf<PagerState> { error("No PagerState provided") }

/**
 * One dot per page; the current page's dot is drawn in the primary colour.
 */
@Composable
internal fun PageIndicator(pager: PagerState) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // A pageCount of 0 draws no dots. For example, 3 pages with currentPage 1 give
        // outlineVariant, primary, outlineVariant.
        repeat(pager.pageCount) { page ->
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(
                        if (page == pager.currentPage) MaterialTheme.colorScheme.primary
                        else MaterialTheme.colorScheme.outlineVariant,
                    ),
            )
        }
    }
}
