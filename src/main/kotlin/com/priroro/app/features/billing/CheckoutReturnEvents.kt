package com.priroro.app.features.billing

import android.content.Intent
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Carries the checkout redirect back into the app.
 *
 * Checkout happens outside the app, and the customer is sent back to this
 * custom URL scheme when they finish. The redirect is untrusted: anyone can
 * navigate to `agenthq://billing`. It only emits an event.
 */
object CheckoutReturnEvents {

    private const val SCHEME = "agenthq"

    // Routed on the host so `agenthq://billing` and `agenthq://billing/done` both land.
    private const val HOST = "billing"

    /** Values of the `result` query parameter. */
    const val RESULT_SUCCESS = "success"
    const val RESULT_CANCELLED = "cancelled"
    const val RESULT_PORTAL = "portal"

    // No replay; one buffered slot that drops the oldest event, so tryEmit never fails.
    private val _events = MutableSharedFlow<String>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val events: SharedFlow<String> = _events.asSharedFlow()

    /** True when [intent] is a view intent for the billing return URL. */
    fun isCheckoutReturn(intent: Intent?): Boolean {
        // A null intent, or one with no data, is never a checkout return, whatever its action.
        val data = intent?.data ?: return false
        return intent.action == Intent.ACTION_VIEW &&
            data.scheme == SCHEME &&
            data.host == HOST
    }

    /**
     * Tells any open screen the checkout returned, emitting the `result` query
     * parameter, or [RESULT_SUCCESS] when there is none.
     */
    fun notifyReturned(intent: Intent?) {
        // With no replay and no collector, the event is dropped rather than buffered, so a return
        // that arrives before any screen collects is lost. Any `result` string passes through
        // unchecked, not only the RESULT_ values.
        _events.tryEmit(
            intent?.data?.getQueryParameter("result") ?: RESULT_SUCCESS,
        )
    }
}
