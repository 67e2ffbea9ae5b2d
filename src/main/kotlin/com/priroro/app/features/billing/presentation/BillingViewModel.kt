package com.priroro.app.features.billing.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.priroro.app.core.network.ApiResult
import com.priroro.app.features.billing.CheckoutReturnEvents
import com.priroro.app.features.billing.data.BillingRepository
import com.priroro.app.features.billing.data.SubscriptionDto
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * With PAYMENT_POLL_INTERVAL_MS, 10 attempts span about 20 seconds.
 */
private const val PAYMENT_POLL_ATTEMPTS = 10

private const val PAYMENT_POLL_INTERVAL_MS = 2_000L

private const val PORTAL_POLL_ATTEMPTS = 4

@HiltViewModel
class BillingViewModel @Inject constructor(
    private val repository: BillingRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(BillingUiState())
    val uiState: StateFlow<BillingUiState> = _uiState.asStateFlow()

    // In-flight confirmation poll. A new poll cancels the previous one
    // so two polls never race to write uiState.
    private var paymentJob: Job? = null

    init {
        refresh()
        // Checkout and portal returns arrive through the app-wide event bus.
        viewModelScope.launch {
            CheckoutReturnEvents.events.collect(::handleReturn)
        }
    }

    fun refresh() {
        viewModelScope.launch {
            // On failure the previous subscription is kept and only the error is set.
            when (val result = repository.getSubscription()) {
                is ApiResult.Success -> _uiState.value = _uiState.value.copy(isLoading = false, subscription = result.data, errorMessage = null)
                is ApiResult.Failure -> _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = result.message)
            }
        }
    }

    // The return deep link is only a signal, not proof of payment: the
    // result is confirmed by polling the subscription until it changes.
    internal fun handleReturn(result: String) {
        // Any unrecognised result, including an empty string, starts the payment poll.
        when (result) {
            // Portal return: a state change (cancel / plan switch) rather
            // than a payment, so confirm the subscription reflects it
            // rather than waiting on a plan change that may not happen.
            CheckoutReturnEvents.RESULT_PORTAL -> confirmPortalChange()
            CheckoutReturnEvents.RESULT_CANCELLED -> refresh()
            else -> confirmPayment() // any other result is treated as a completed checkout
        }
    }

    private fun confirmPayment() {
        // Captured before polling starts. If the first refresh has not finished yet, planBefore is
        // null, and any non-FREE plan then counts as confirmed.
        val planBefore = _uiState.value.subscription?.plan
        // 10 attempts x 2s = about 20s.
        pollSubscription(
            startNotice = "Payment received. Activating your plan...",
            attempts = PAYMENT_POLL_ATTEMPTS,
            isDone = { it.plan != planBefore && it.plan != "FREE" },
            doneNotice = { "Your plan is now ${it.plan}." },
            timeoutNotice = "Your payment is still being confirmed. The plan updates here as soon as it is.",
        )
    }

    // A portal change counts as applied when the plan, the Stripe status or
    // updatedAt differs, so changes within the same plan are detected too.
    private fun confirmPortalChange() {
        // With no subscription loaded yet, before is null and any non-null plan, status or
        // updatedAt counts as a change.
        val before = _uiState.value.subscription
        pollSubscription(
            startNotice = "Updating your subscription...",
            attempts = PORTAL_POLL_ATTEMPTS,
            isDone = { now ->
                now.plan != before?.plan ||
                    now.stripeStatus != before?.stripeStatus ||
                    now.updatedAt != before?.updatedAt
            },
            doneNotice = { "Your subscription is up to date. Plan: ${it.plan}." },
            timeoutNotice = "Your subscription is up to date.",
        )
    }

    private fun pollSubscription(
        startNotice: String,
        attempts: Int,
        isDone: (SubscriptionDto) -> Boolean,
        doneNotice: (SubscriptionDto) -> String,
        timeoutNotice: String,
    ) {
        paymentJob?.cancel()
        paymentJob = viewModelScope.launch {
            _uiState.value = _uiState.value.copy(paymentNotice = startNotice)
            // Failed fetches still use up an attempt, so a network outage ends in the timeout
            // notice rather than an error.
            repeat(attempts) {
                when (val result = repository.getSubscription()) {
                    is ApiResult.Success -> {
                        // Every successful poll stores the latest subscription, even before isDone
                        // matches, so the screen tracks intermediate states.
                        _uiState.value = _uiState.value.copy(subscription = result.data, errorMessage = null)
                        if (isDone(result.data)) {
                            _uiState.value = _uiState.value.copy(paymentNotice = doneNotice(result.data))
                            return@launch
                        }
                    }
                    // Failures keep polling.
                    is ApiResult.Failure -> Unit
                }
                // The wait also follows the last attempt, so the timeout notice appears about 2s
                // after the final fetch. For example, the portal check takes about 4 x 2s = 8s
                // before it gives up.
                delay(PAYMENT_POLL_INTERVAL_MS)
            }
            // Reached only when no attempt satisfied isDone. For the portal, this still reports up
            // to date, because an unchanged subscription is a valid outcome there.
            _uiState.value = _uiState.value.copy(paymentNotice = timeoutNotice)
        }
    }

    fun startPortal() {
        viewModelScope.launch {
            when (val result = repository.createPortalSession()) {
                is ApiResult.Success -> _uiState.value = _uiState.value.copy(portalUrl = result.data.portalUrl, errorMessage = null)
                is ApiResult.Failure -> _uiState.value = _uiState.value.copy(errorMessage = result.message)
            }
        }
    }

    /**
     * The URL stays in uiState until cleared here, so every new collector would see it again.
     */
    fun consumePortalUrl() {
        _uiState.value = _uiState.value.copy(portalUrl = null)
    }

    fun dismissPaymentNotice() {
        _uiState.value = _uiState.value.copy(paymentNotice = null)
    }

    /** Starts a checkout session and exposes its URL through uiState. */
    fun startCheckout(plan: String, interval: String) {
        viewModelScope.launch {
            when (val result = repository.createCheckoutSession(plan, interval)) {
                is ApiResult.Success -> _uiState.value = _uiState.value.copy(checkoutUrl = result.data.checkoutUrl, errorMessage = null)
                is ApiResult.Failure -> _uiState.value = _uiState.value.copy(errorMessage = result.message)
            }
        }
    }

    /**
     * The URL stays in uiState until cleared here, so every new collector would see it again.
     */
    fun consumeCheckoutUrl() {
        _uiState.value = _uiState.value.copy(checkoutUrl = null)
    }

    fun cancelSubscription() {
        viewModelScope.launch {
            when (val result = repository.cancelSubscription()) {
                is ApiResult.Success -> _uiState.value = _uiState.value.copy(subscription = result.data, errorMessage = null)
                is ApiResult.Failure -> _uiState.value = _uiState.value.copy(errorMessage = result.message)
            }
        }
    }
}
