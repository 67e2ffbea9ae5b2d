/*
 * Holds one prebuilt composable lambda that shows a page indicator for the pager state found in
 * the surrounding composition.
 */
package com.priroro.app.features.customers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Composable singleton lambdas for CustomersScreen.
 */
@Suppress("UNCHECKED_CAST")
object CustomersScreenLambdas {
    /**
     * The cast exposes the lambda as a plain function of a Composer and an Int.
     */
    internal val pageIndicator: (Composer, Int) -> Unit =
        composableLambdaInstance(
            key = -256511814,
            tracked = false,
            block = @Composable {
                // The pager state is read where the lambda runs, so the indicator follows the
                // state the enclosing composition provides.
                PageIndicator(LocalPagerState.current)
            },
        ) as (Composer, Int) -> Unit
}
