/*
 * Declares suspending Retrofit calls for one business's appointments: listing, fetching one by id,
 * creating, and updating through PATCH, each resolving the business id into the URL path.
 */
package com.priroro.app.features.appointments.data

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AppointmentApi {
    /**
     * Retrofit leaves a null query parameter out of the URL, so the default status of null lists
     * appointments without a status filter.
     */
    @GET("api/v1/business/{businessId}/appointments")
    suspend fun listAppointments(
        @Path("businessId") businessId: String,
        @Query("status") status: String? = null,
    ): List<AppointmentDto>

    @GET("api/v1/business/{businessId}/appointments/{appointmentId}")
    suspend fun getAppointment(
        @Path("businessId") businessId: String,
        @Path("appointmentId") appointmentId: String,
    ): AppointmentDto

    @POST("api/v1/business/{businessId}/appointments")
    suspend fun createAppointment(
        @Path("businessId") businessId: String,
        @Body request: CreateAppointmentRequestDto,
    ): AppointmentDto

    /**
     * Sent as PATCH with the request as its body; returns the appointment that the server sends
     * back.
     */
    @PATCH("api/v1/business/{businessId}/appointments/{appointmentId}")
    suspend fun updateAppointment(
        @Path("businessId") businessId: String,
        @Path("appointmentId") appointmentId: String,
        @Body request: UpdateAppointmentRequestDto,
    ): AppointmentDto
}
