package com.priroro.app.features.customers

import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Composable singleton lambdas для CustomersScreen.
 */
@Suppress(
    "ktlint:standard:function-naming",
    "ktlint:standard:property-naming",
    "NonJavaLibraryDeclaration",
    "UNCHECKED_CAST",
    "ClassName",
    "ObjectPropertyName",
)
@OptIn(ComposeCompilerApi::class)
object `ComposableSingletons$CustomersScreenKt` {
    /**
     * One shared lambda instance lives here, so every caller reuses it rather than building a new
     * lambda each time.
     */
    internal var lambda_1: (Composer, Int) -> Unit =
        composableLambdaInstance(
            key = -256511814,
            tracked = false,
            block = @Composable {
                // The pager state comes from the composition, so this must run under a provider of
                // LocalPagerState.
                val pager = LocalPagerState.current
                PageIndicator(pager)
            },
        ) as (Composer, Int) -> Unit
}
