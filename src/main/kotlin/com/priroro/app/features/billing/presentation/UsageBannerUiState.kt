package com.priroro.app.features.billing.presentation

import com.priroro.app.features.billing.data.SubscriptionDto

/**
 * Usage banner state. Reads the plan's conversation limit and monthly
 * usage; `isNearLimit` trips at 80% consumed, and `isLimitReached` once
 * the hard cap is hit.
 */
data class UsageBannerUiState(
    val subscription: SubscriptionDto? = null
) {
    val isLimitReached: Boolean
        get() = subscription?.let {
            // A limit of zero or less never counts as reached.
            it.conversationLimit > 0 && it.conversationsUsedThisMonth >= it.conversationLimit
        } ?: false

    /**
     * Integer cross-multiplication avoids division: a limit of 50 trips at 40 used (4000 >= 4000).
     */
    val isNearLimit: Boolean
        get() = subscription?.let { sub ->
            if (sub.conversationLimit <= 0) false
            else sub.conversationsUsedThisMonth * 100 >= sub.conversationLimit * WARNING_PERCENT
        } ?: false
}
