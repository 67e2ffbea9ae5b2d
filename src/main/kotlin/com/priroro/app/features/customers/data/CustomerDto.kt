package com.priroro.app.features.customers.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * id, tags and conversation_count are required; the contact fields and notes may be absent.
 */
@Serializable
data class CustomerDto(
    val id: String,
    val name: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val company: String? = null,
    val notes: String? = null,
    val tags: List<String>,
    @SerialName("conversation_count") val conversationCount: Int,
)
