/*
 * Exposes the website, WhatsApp and Instagram channel endpoints of ChannelApi as suspend calls
 * that return ApiResult for the selected business. Each of the six methods runs the same two
 * steps: look up the business id in BusinessStorage and stop with a NO_BUSINESS_SELECTED failure
 * if there is none, otherwise call the matching api method inside runCatching and convert the
 * outcome with toApiResult. The repository keeps no state of its own beyond its two injected
 * dependencies.
 */
package com.priroro.app.features.channels.data

import com.priroro.app.core.network.ApiResult
import com.priroro.app.core.network.toApiResult
import com.priroro.app.core.storage.BusinessStorage
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Every call is scoped to the business currently selected in BusinessStorage, read again on each
 * call rather than cached, so switching business affects the next request.
 */
@Singleton
class ChannelRepository @Inject constructor(
    private val api: ChannelApi,
    private val businessStorage: BusinessStorage
) {
    /**
     * Reads the website channel for the selected business and returns its WebsiteChannelDto
     * wrapped in an ApiResult.
     */
    suspend fun getWebsiteChannel(): ApiResult<WebsiteChannelDto> {
        // With no selected business, this returns a Failure without contacting the API.
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure(
                code = "NO_BUSINESS_SELECTED",
                message = "No business selected yet."
            )

        // runCatching captures any exception from the request, so callers get an ApiResult instead
        // of a thrown error.
        return runCatching {
            api.getWebsiteChannel(businessId)
        }.toApiResult()
    }

    /**
     * Takes no input because the business id is the only value sent to enable the website channel.
     */
    suspend fun enableWebsiteChannel(): ApiResult<WebsiteChannelDto> {
        // The same failure code and message appear in all six methods, so a caller that matches on
        // the code relies on every copy staying identical.
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure(
                code = "NO_BUSINESS_SELECTED",
                message = "No business selected yet."
            )

        return runCatching {
            api.enableWebsiteChannel(businessId)
        }.toApiResult()
    }

    suspend fun getWhatsAppChannel(): ApiResult<WhatsAppChannelDto> {
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure(
                code = "NO_BUSINESS_SELECTED",
                message = "No business selected yet."
            )

        return runCatching {
            api.getWhatsAppChannel(businessId)
        }.toApiResult()
    }

    /**
     * phoneNumberId is not checked here; it goes to the API unchanged inside
     * EnableWhatsAppRequestDto.
     */
    suspend fun enableWhatsAppChannel(
        phoneNumberId: String
    ): ApiResult<WhatsAppChannelDto> {
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure(
                code = "NO_BUSINESS_SELECTED",
                message = "No business selected yet."
            )

        return runCatching {
            api.enableWhatsAppChannel(
                businessId = businessId,
                request = EnableWhatsAppRequestDto(phoneNumberId = phoneNumberId)
            )
        }.toApiResult()
    }

    /**
     * Reads the Instagram channel for the selected business and returns its InstagramChannelDto
     * wrapped in an ApiResult.
     */
    suspend fun getInstagramChannel(): ApiResult<InstagramChannelDto> {
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure(
                code = "NO_BUSINESS_SELECTED",
                message = "No business selected yet."
            )

        return runCatching {
            api.getInstagramChannel(businessId)
        }.toApiResult()
    }

    /**
     * instagramAccountId is not checked here; it goes to the API unchanged inside
     * EnableInstagramRequestDto.
     */
    suspend fun enableInstagramChannel(
        instagramAccountId: String
    ): ApiResult<InstagramChannelDto> {
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure(
                code = "NO_BUSINESS_SELECTED",
                message = "No business selected yet."
            )

        return runCatching {
            api.enableInstagramChannel(
                businessId = businessId,
                request = EnableInstagramRequestDto(
                    instagramAccountId = instagramAccountId
                )
            )
        }.toApiResult()
    }
}
