/*
 * Serializable record pairing one BusinessDto with its role as text.
 */
package com.priroro.app.features.onboarding.data

import kotlinx.serialization.Serializable

@Serializable
data class BusinessMembershipDto(
    val business: BusinessDto,
    val role: String
)
