/*
 * Serializable wrapper carrying a single status string.
 */
package com.priroro.app.features.conversations.data

import kotlinx.serialization.Serializable

@Serializable
data class UpdateStatusRequestDto(
    val status: String,
)
