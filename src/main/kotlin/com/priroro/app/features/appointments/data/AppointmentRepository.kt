/*
 * Wraps the appointment API so each call is scoped to the business currently selected in storage
 * and returns an ApiResult instead of throwing. Every method first reads the selected business id,
 * and if none is stored it returns a NO_BUSINESS_SELECTED failure without calling the API.
 * Otherwise the API call runs inside runCatching, and toApiResult converts its outcome.
 */
package com.priroro.app.features.appointments.data

import com.priroro.app.core.network.ApiResult
import com.priroro.app.core.network.toApiResult
import com.priroro.app.core.storage.BusinessStorage
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppointmentRepository @Inject constructor(
    private val api: AppointmentApi,
    private val businessStorage: BusinessStorage
) {
    suspend fun createAppointment(request: CreateAppointmentRequestDto): ApiResult<AppointmentDto> {
        // The id is read again on every call, so changing the selected business affects the next
        // request.
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure("NO_BUSINESS_SELECTED", "No business selected yet.")
        return runCatching { api.createAppointment(businessId, request) }.toApiResult()
    }

    suspend fun listAppointments(status: String? = null): ApiResult<List<AppointmentDto>> {
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure("NO_BUSINESS_SELECTED", "No business selected yet.")
        // A null status is passed to the API unchanged.
        return runCatching { api.listAppointments(businessId, status) }.toApiResult()
    }

    suspend fun getAppointment(appointmentId: String): ApiResult<AppointmentDto> {
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure("NO_BUSINESS_SELECTED", "No business selected yet.")
        return runCatching { api.getAppointment(businessId, appointmentId) }.toApiResult()
    }

    suspend fun updateAppointment(
        appointmentId: String,
        request: UpdateAppointmentRequestDto
    ): ApiResult<AppointmentDto> {
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure("NO_BUSINESS_SELECTED", "No business selected yet.")
        return runCatching { api.updateAppointment(businessId, appointmentId, request) }.toApiResult()
    }
}
