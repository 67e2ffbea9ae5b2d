/*
 * Holds the analytics screen state and fills it with the summary from the repository. A load
 * starts once at construction and again on each refresh call. Each load first sets the loading
 * flag, then one coroutine writes either the summary or the failure message. Observers read only
 * the read-only uiState stream.
 */
package com.priroro.app.features.analytics.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.priroro.app.core.network.ApiResult
import com.priroro.app.features.analytics.data.AnalyticsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AnalyticsViewModel @Inject constructor(
    private val repository: AnalyticsRepository,
) : ViewModel() {

    /**
     * Only refresh writes this state.
     */
    private val _uiState = MutableStateFlow(AnalyticsUiState())
    val uiState: StateFlow<AnalyticsUiState> = _uiState.asStateFlow()

    /**
     * Starts the first load without any call from the UI.
     */
    init {
        refresh()
    }

    fun refresh() {
        // Clears any old error but keeps the last summary visible while the reload runs.
        _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
        // The coroutine is cancelled when the ViewModel is cleared. If refreshes overlap,
        // whichever one finishes last sets the state.
        viewModelScope.launch {
            // Either branch replaces the whole state, so a failure drops any summary shown
            // earlier.
            when (val result = repository.getSummary()) {
                is ApiResult.Success -> _uiState.value = AnalyticsUiState(
                    isLoading = false,
                    summary = result.data,
                    errorMessage = null,
                )
                is ApiResult.Failure -> _uiState.value = AnalyticsUiState(
                    isLoading = false,
                    summary = null,
                    errorMessage = result.message,
                )
            }
        }
    }
}
