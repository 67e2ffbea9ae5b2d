/*
 * Scopes every ticket API call to the business currently selected in BusinessStorage. Each method
 * reads the stored id at call time and, if none is set, returns a NO_BUSINESS_SELECTED Failure
 * without calling the api. Otherwise it passes the id as the first argument and turns the outcome,
 * including any thrown exception, into an ApiResult through runCatching and toApiResult.
 */
package com.priroro.app.features.tickets.data

import com.priroro.app.core.network.ApiResult
import com.priroro.app.core.network.toApiResult
import com.priroro.app.core.storage.BusinessStorage
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TicketRepository @Inject constructor(
    private val api: TicketApi,
    private val businessStorage: BusinessStorage,
) {
    suspend fun createTicket(request: CreateTicketRequestDto): ApiResult<TicketDto> {
        // Because the id is read per call rather than cached, switching business affects the next
        // request.
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure("NO_BUSINESS_SELECTED", "No business selected yet.")
        return runCatching { api.createTicket(businessId, request) }.toApiResult()
    }

    /**
     * A null status or priority is handed to the api as is.
     */
    suspend fun listTickets(status: String? = null, priority: String? = null): ApiResult<List<TicketDto>> {
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure("NO_BUSINESS_SELECTED", "No business selected yet.")
        return runCatching {
            api.listTickets(businessId, status, priority)
        }.toApiResult()
    }

    suspend fun getTicket(ticketId: String): ApiResult<TicketDto> {
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure("NO_BUSINESS_SELECTED", "No business selected yet.")
        return runCatching { api.getTicket(businessId, ticketId) }.toApiResult()
    }

    suspend fun updateTicket(
        ticketId: String,
        request: UpdateTicketRequestDto,
    ): ApiResult<TicketDto> {
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure("NO_BUSINESS_SELECTED", "No business selected yet.")
        return runCatching { api.updateTicket(businessId, ticketId, request) }.toApiResult()
    }
}
