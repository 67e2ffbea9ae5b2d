package com.priroro.app.features.billing.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The business's plan and this month's usage; stripeStatus and updatedAt may be absent.
 */
@Serializable
data class SubscriptionDto(
    val plan: String,
    @SerialName("stripe_status") val stripeStatus: String? = null,
    @SerialName("updated_at") val updatedAt: String? = null,
    @SerialName("conversation_limit") val conversationLimit: Int,
    @SerialName("conversations_used_this_month") val conversationsUsedThisMonth: Int,
)
