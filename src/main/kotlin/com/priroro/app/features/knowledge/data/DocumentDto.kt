/*
 * Holds one document record that kotlinx.serialization converts to and from serialized form, such
 * as JSON.
 */
package com.priroro.app.features.knowledge.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DocumentDto(
    val id: String,
    @SerialName("business_id") val businessId: String,
    val filename: String,
    val type: String,
    @SerialName("size_bytes") val sizeBytes: Long,
    val status: String,
    @SerialName("chunk_count") val chunkCount: Int,
    @SerialName("error_message") val errorMessage: String? = null,
)
