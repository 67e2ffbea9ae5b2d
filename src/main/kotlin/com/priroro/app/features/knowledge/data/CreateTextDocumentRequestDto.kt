/*
 * Request body for creating a document from a title and plain text.
 */
package com.priroro.app.features.knowledge.data

import kotlinx.serialization.Serializable

@Serializable
data class CreateTextDocumentRequestDto(
    val title: String,
    val content: String
)
