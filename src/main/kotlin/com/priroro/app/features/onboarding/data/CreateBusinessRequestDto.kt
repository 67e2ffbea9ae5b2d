/*
 * Carries the fields for creating a business as a serializable request body; only name is
 * required.
 */
package com.priroro.app.features.onboarding.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Omitted fields take the defaults shown, and contactEmail is written under the key contact_email.
 */
@Serializable
data class CreateBusinessRequestDto(
    val name: String,
    val type: String? = null,
    val country: String? = null,
    val language: String = "en",
    val timezone: String = "UTC",
    val currency: String = "USD",
    val website: String? = null,
    @SerialName("contact_email") val contactEmail: String? = null,
    val phone: String? = null,
)
