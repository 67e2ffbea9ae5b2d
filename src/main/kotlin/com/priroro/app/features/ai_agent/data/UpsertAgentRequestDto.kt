/*
 * Defines a serializable request body of agent settings, mapping the snake_case JSON keys to
 * camelCase properties through SerialName.
 */
package com.priroro.app.features.ai_agent.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * On decoding, any absent key takes the default shown, so only name must be present; for example,
 * a body with just a name yields language "en", tone "PROFESSIONAL" and isActive false.
 */
@Serializable
data class UpsertAgentRequestDto(
    val name: String,
    @SerialName("avatar_url") val avatarUrl: String? = null,
    val language: String = "en",
    val tone: String = "PROFESSIONAL",
    val personality: String? = null,
    val greeting: String? = null,
    @SerialName("fallback_message") val fallbackMessage: String? = null,
    @SerialName("working_hours") val workingHours: Map<String, String>? = null,
    @SerialName("is_active") val isActive: Boolean = false
)
