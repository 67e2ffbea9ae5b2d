/*
 * Holds the channels screen's state: loading starts true, a null channel means it is absent or
 * failed to load, and errorMessage holds the latest enable failure.
 */
package com.priroro.app.features.channels.presentation

import com.priroro.app.features.channels.data.InstagramChannelDto
import com.priroro.app.features.channels.data.WebsiteChannelDto
import com.priroro.app.features.channels.data.WhatsAppChannelDto

data class ChannelsUiState(
    val isLoading: Boolean = true,
    val website: WebsiteChannelDto? = null,
    val whatsapp: WhatsAppChannelDto? = null,
    val instagram: InstagramChannelDto? = null,
    val errorMessage: String? = null,
)
