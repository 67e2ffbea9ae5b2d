/*
 * Holds plan and interval strings, serialized as a checkout request body.
 */
package com.priroro.app.features.billing.data

import kotlinx.serialization.Serializable

@Serializable
data class CreateCheckoutSessionRequestDto(
    val plan: String,
    val interval: String
)
