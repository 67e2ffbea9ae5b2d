package com.priroro.app.features.onboarding.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wire format for a business record returned by `POST /api/v1/business`.
 */
@Serializable
data class BusinessDto(
    val id: String,
    val name: String,
    val type: String? = null,
    val country: String? = null,
    val language: String,
    val timezone: String,
    val currency: String,
    val website: String? = null,
    @SerialName("contact_email") val contactEmail: String? = null,
    val phone: String? = null,
)
