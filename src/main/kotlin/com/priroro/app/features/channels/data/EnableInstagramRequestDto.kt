/*
 * Request body holding a single Instagram account ID, serialized to JSON under the key
 * instagram_account_id.
 */
package com.priroro.app.features.channels.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EnableInstagramRequestDto(
    @SerialName("instagram_account_id") val instagramAccountId: String
)
