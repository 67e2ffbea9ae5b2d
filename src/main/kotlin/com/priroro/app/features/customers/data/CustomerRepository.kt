/*
 * Reads and updates customers of the currently selected business. Each method first looks up the
 * stored business id, then calls CustomerApi with it. With no business selected, it returns
 * ApiResult.Failure without calling the API. Otherwise runCatching captures the call's outcome,
 * including thrown exceptions, and toApiResult turns it into the returned ApiResult.
 */
package com.priroro.app.features.customers.data

import com.priroro.app.core.network.ApiResult
import com.priroro.app.core.network.toApiResult
import com.priroro.app.core.storage.BusinessStorage
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CustomerRepository @Inject constructor(
    private val api: CustomerApi,
    private val businessStorage: BusinessStorage,
) {
    suspend fun listCustomers(search: String? = null): ApiResult<List<CustomerDto>> {
        // The id is read again on every call rather than cached, so a change of selected business
        // applies to the next request.
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure(code = "NO_BUSINESS_SELECTED", message = "No business selected yet.")
        return runCatching { api.listCustomers(businessId = businessId, q = search) }.toApiResult()
    }

    suspend fun getCustomer(customerId: String): ApiResult<CustomerDto> {
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure(code = "NO_BUSINESS_SELECTED", message = "No business selected yet.")
        return runCatching { api.getCustomer(businessId = businessId, customerId = customerId) }.toApiResult()
    }

    suspend fun updateCustomer(
        customerId: String,
        request: UpdateCustomerRequestDto,
    ): ApiResult<CustomerDto> {
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure(code = "NO_BUSINESS_SELECTED", message = "No business selected yet.")
        // Exceptions thrown by the API call are caught by runCatching, so they reach the caller as
        // the ApiResult rather than as a throw.
        return runCatching {
            api.updateCustomer(
                businessId = businessId,
                customerId = customerId,
                request = request,
            )
        }.toApiResult()
    }
}
