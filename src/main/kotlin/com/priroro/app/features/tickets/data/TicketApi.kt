/*
 * Retrofit declarations for one business's tickets: every path is scoped by businessId, and the
 * suspend functions return the decoded TicketDto or list, throwing HttpException for a non-2xx
 * reply.
 */
package com.priroro.app.features.tickets.data

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TicketApi {
    /**
     * Retrofit leaves out null query parameters, so null status or priority sends no filter.
     */
    @GET("api/v1/business/{businessId}/tickets")
    suspend fun listTickets(
        @Path("businessId") businessId: String,
        @Query("status") status: String? = null,
        @Query("priority") priority: String? = null,
    ): List<TicketDto>

    /**
     * Needs both ids; a ticket is always addressed inside its business.
     */
    @GET("api/v1/business/{businessId}/tickets/{ticketId}")
    suspend fun getTicket(
        @Path("businessId") businessId: String,
        @Path("ticketId") ticketId: String,
    ): TicketDto

    /**
     * Shares the list path; the POST method and body make it a create, answered with the stored
     * ticket.
     */
    @POST("api/v1/business/{businessId}/tickets")
    suspend fun createTicket(
        @Path("businessId") businessId: String,
        @Body request: CreateTicketRequestDto,
    ): TicketDto

    /**
     * PATCH sends only the fields set in UpdateTicketRequestDto and returns the updated ticket.
     */
    @PATCH("api/v1/business/{businessId}/tickets/{ticketId}")
    suspend fun updateTicket(
        @Path("businessId") businessId: String,
        @Path("ticketId") ticketId: String,
        @Body request: UpdateTicketRequestDto,
    ): TicketDto
}
