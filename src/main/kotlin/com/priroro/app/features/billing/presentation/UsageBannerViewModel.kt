/*
 * Holds the usage-banner state as a read-only StateFlow that refresh fills with the fetched
 * subscription; until a fetch succeeds, it holds no subscription and both banner flags read false.
 */
package com.priroro.app.features.billing.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.priroro.app.core.network.ApiResult
import com.priroro.app.features.billing.data.BillingRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Used by UsageBannerUiState.isNearLimit: with a limit of 50 and 40 used, 4000 >= 4000, so the
 * warning shows.
 */
internal const val WARNING_PERCENT = 80

@HiltViewModel
class UsageBannerViewModel @Inject constructor(
    private val repository: BillingRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(UsageBannerUiState())
    val uiState: StateFlow<UsageBannerUiState> = _uiState.asStateFlow()

    fun refresh() {
        viewModelScope.launch {
            val result = repository.getSubscription()
            // Banner stays hidden on failure
            if (result is ApiResult.Success) {
                // Replaces the whole state; a failed call keeps the earlier value, including one
                // from an earlier success.
                _uiState.value = UsageBannerUiState(subscription = result.data)
            }
        }
    }
}
