/*
 * Serializable shape of an agent record, where @SerialName maps snake_case JSON keys onto
 * camelCase properties.
 */
package com.priroro.app.features.ai_agent.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be missing from the JSON. Decoding fails if id, name, language,
 * tone, promptVersion or isActive is missing, because they have no defaults.
 */
@Serializable
data class AgentDto(
    val id: String,
    @SerialName("business_id") val businessId: String,
    val name: String,
    @SerialName("avatar_url") val avatarUrl: String? = null,
    val language: String,
    val tone: String,
    val personality: String? = null,
    val greeting: String? = null,
    @SerialName("fallback_message") val fallbackMessage: String? = null,
    @SerialName("working_hours") val workingHours: Map<String, String>? = null,
    @SerialName("prompt_version") val promptVersion: Int,
    @SerialName("is_active") val isActive: Boolean,
)
