/*
 * Holds the checkout_url field returned by the checkout-session endpoint; it must be present when
 * deserializing.
 */
package com.priroro.app.features.billing.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CheckoutSessionResponseDto(
    @SerialName("checkout_url")
    val checkoutUrl: String,
)
