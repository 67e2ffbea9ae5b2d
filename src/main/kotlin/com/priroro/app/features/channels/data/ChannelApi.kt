/*
 * Declares Retrofit suspend calls for a business's WhatsApp, Instagram and website channels: each
 * channel has a POST that enables it and a GET that reads its current setup, with businessId
 * filled into the path.
 */
package com.priroro.app.features.channels.data

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** Channel endpoints. */
interface ChannelApi {

    /**
     * The response body is returned directly, so Retrofit throws on a non-2xx reply instead of
     * returning an error value.
     */
    @POST("api/v1/business/{businessId}/channels/whatsapp/enable")
    suspend fun enableWhatsAppChannel(
        @Path("businessId") businessId: String,
        @Body request: EnableWhatsAppRequestDto,
    ): WhatsAppChannelDto

    @GET("api/v1/business/{businessId}/channels/whatsapp")
    suspend fun getWhatsAppChannel(
        @Path("businessId") businessId: String,
    ): WhatsAppChannelDto

    @POST("api/v1/business/{businessId}/channels/instagram/enable")
    suspend fun enableInstagramChannel(
        @Path("businessId") businessId: String,
        @Body request: EnableInstagramRequestDto,
    ): InstagramChannelDto

    @GET("api/v1/business/{businessId}/channels/instagram")
    suspend fun getInstagramChannel(
        @Path("businessId") businessId: String,
    ): InstagramChannelDto

    /**
     * Unlike the other enable calls, this one sends no request body.
     */
    @POST("api/v1/business/{businessId}/channels/website/enable")
    suspend fun enableWebsiteChannel(
        @Path("businessId") businessId: String,
    ): WebsiteChannelDto

    @GET("api/v1/business/{businessId}/channels/website")
    suspend fun getWebsiteChannel(
        @Path("businessId") businessId: String,
    ): WebsiteChannelDto
}
