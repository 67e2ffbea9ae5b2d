/*
 * Maps a website channel's snake_case JSON keys onto Kotlin properties.
 */
package com.priroro.app.features.channels.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With no defaults, decoding fails on any missing key.
 */
@Serializable
data class WebsiteChannelDto(
    @SerialName("public_key") val publicKey: String,
    @SerialName("is_active") val isActive: Boolean,
    @SerialName("embed_snippet") val embedSnippet: String
)
