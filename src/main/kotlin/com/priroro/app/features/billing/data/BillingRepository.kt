/*
 * Wraps BillingApi so callers never pass a business id: each method reads the selected id from
 * BusinessStorage, returns a NO_BUSINESS_SELECTED Failure without any network call when none is
 * set, and otherwise runs the API call inside runCatching so a thrown exception becomes a Result,
 * which toApiResult converts into an ApiResult.
 */
package com.priroro.app.features.billing.data

import com.priroro.app.core.network.ApiResult
import com.priroro.app.core.network.toApiResult
import com.priroro.app.core.storage.BusinessStorage
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BillingRepository @Inject constructor(
    private val api: BillingApi,
    private val businessStorage: BusinessStorage,
) {
    suspend fun getSubscription(): ApiResult<SubscriptionDto> {
        // The id is read on each call, so switching the selected business affects the next
        // request.
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure("NO_BUSINESS_SELECTED", "No business selected yet.")

        return runCatching {
            api.getSubscription(businessId)
        }.toApiResult()
    }

    suspend fun createCheckoutSession(plan: String, interval: String): ApiResult<CheckoutSessionResponseDto> {
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure("NO_BUSINESS_SELECTED", "No business selected yet.")

        return runCatching {
            // Plan and interval go into the request body exactly as given.
            api.createCheckoutSession(
                businessId = businessId,
                request = CreateCheckoutSessionRequestDto(plan, interval),
            )
        }.toApiResult()
    }

    suspend fun createPortalSession(): ApiResult<PortalSessionResponseDto> {
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure("NO_BUSINESS_SELECTED", "No business selected yet.")

        return runCatching {
            api.createPortalSession(businessId)
        }.toApiResult()
    }

    /**
     * Yields the subscription as the server returns it after the cancel request.
     */
    suspend fun cancelSubscription(): ApiResult<SubscriptionDto> {
        val businessId = businessStorage.getSelectedBusinessId()
            ?: return ApiResult.Failure("NO_BUSINESS_SELECTED", "No business selected yet.")

        return runCatching {
            api.cancelSubscription(businessId)
        }.toApiResult()
    }
}
