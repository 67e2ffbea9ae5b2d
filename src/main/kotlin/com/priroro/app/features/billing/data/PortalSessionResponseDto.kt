/*
 * Decodes a response body, mapping its snake_case portal_url key onto portalUrl.
 */
package com.priroro.app.features.billing.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PortalSessionResponseDto(
    @SerialName("portal_url") val portalUrl: String
)
