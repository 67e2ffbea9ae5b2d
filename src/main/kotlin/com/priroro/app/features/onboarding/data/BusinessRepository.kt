/*
 * Wraps BusinessApi calls so thrown exceptions become ApiResult values, and on success writes a
 * business id to BusinessStorage as the selected one.
 */
package com.priroro.app.features.onboarding.data

import com.priroro.app.core.network.ApiResult
import com.priroro.app.core.network.toApiResult
import com.priroro.app.core.storage.BusinessStorage

import javax.inject.Inject
import javax.inject.Singleton

/** Creates and lists businesses and remembers which one is selected. */
@Singleton
class BusinessRepository @Inject constructor(
    private val api: BusinessApi,
    private val businessStorage: BusinessStorage,
) {
    /**
     * Only a successful create stores the new id; a failure leaves the stored selection untouched.
     */
    suspend fun createBusiness(request: CreateBusinessRequestDto): ApiResult<BusinessDto> =
        runCatching { api.createBusiness(request) }.toApiResult().also { result ->
            if (result is ApiResult.Success) {
                businessStorage.saveSelectedBusinessId(result.data.id)
            }
        }

    suspend fun listMyBusinesses(): ApiResult<List<BusinessMembershipDto>> =
        runCatching { api.listMyBusinesses() }.toApiResult().also { result ->
            if (result is ApiResult.Success && result.data.isNotEmpty()) {
                // Every successful non-empty list overwrites the selection with the first
                // membership's business, even one just set by createBusiness; an empty list keeps
                // it.
                businessStorage.saveSelectedBusinessId(result.data.first().business.id)
            }
        }
}
