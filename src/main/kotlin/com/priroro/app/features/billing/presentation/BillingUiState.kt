/*
 * Immutable snapshot of the billing screen: it starts in loading with nothing fetched, and each
 * nullable field stays null until set.
 */
package com.priroro.app.features.billing.presentation

import com.priroro.app.features.billing.data.SubscriptionDto

data class BillingUiState(
    val isLoading: Boolean = true,
    val subscription: SubscriptionDto? = null,
    val checkoutUrl: String? = null,
    val portalUrl: String? = null,
    val errorMessage: String? = null,
    val paymentNotice: String? = null
)
