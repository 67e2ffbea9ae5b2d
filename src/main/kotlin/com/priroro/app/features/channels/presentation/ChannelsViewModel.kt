/*
 * Keeps the channels screen's state and updates it from ChannelRepository results. One
 * MutableStateFlow holds all state and is exposed read-only. Every change replaces it with a copy
 * of the current value. Construction starts refresh, which loads all three channels. Each enable
 * method updates one channel or records a failure message. All work runs in viewModelScope.
 */
package com.priroro.app.features.channels.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.priroro.app.core.network.ApiResult
import com.priroro.app.features.channels.data.ChannelRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ChannelsViewModel @Inject constructor(
    private val repository: ChannelRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(ChannelsUiState())
    val uiState: StateFlow<ChannelsUiState> = _uiState.asStateFlow()

    init { refresh() }

    fun refresh() {
        // This runs before launch, so observers see loading at once, while the previous channels
        // stay shown.
        _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
        viewModelScope.launch {
            // The three calls run one after another in one coroutine. A failure becomes null, so
            // refresh never sets errorMessage.
            val website = when (val r = repository.getWebsiteChannel()) {
                is ApiResult.Success -> r.data
                is ApiResult.Failure -> null
            }
            val whatsapp = when (val r = repository.getWhatsAppChannel()) {
                is ApiResult.Success -> r.data
                is ApiResult.Failure -> null
            }
            val instagram = when (val r = repository.getInstagramChannel()) {
                is ApiResult.Success -> r.data
                is ApiResult.Failure -> null
            }
            // The copy starts from the value at completion, so an errorMessage set by an enable
            // call in the meantime survives.
            _uiState.value = _uiState.value.copy(
                isLoading = false,
                website = website,
                whatsapp = whatsapp,
                instagram = instagram,
            )
        }
    }

    /**
     * On success only website changes and the error clears. On failure the old website stays and
     * the message is shown. isLoading is never touched.
     */
    fun enableWebsite() {
        viewModelScope.launch {
            when (val r = repository.enableWebsiteChannel()) {
                is ApiResult.Success -> _uiState.value = _uiState.value.copy(
                    website = r.data, errorMessage = null
                )
                is ApiResult.Failure -> _uiState.value = _uiState.value.copy(errorMessage = r.message)
            }
        }
    }

    /**
     * This follows the same success and failure rules as enableWebsite, but for whatsapp.
     */
    fun enableWhatsApp(phoneNumberId: String) {
        viewModelScope.launch {
            when (val r = repository.enableWhatsAppChannel(phoneNumberId)) {
                is ApiResult.Success -> _uiState.value = _uiState.value.copy(
                    whatsapp = r.data, errorMessage = null
                )
                is ApiResult.Failure -> _uiState.value = _uiState.value.copy(errorMessage = r.message)
            }
        }
    }

    fun enableInstagram(instagramAccountId: String) {
        viewModelScope.launch {
            when (val r = repository.enableInstagramChannel(instagramAccountId)) {
                is ApiResult.Success -> _uiState.value = _uiState.value.copy(
                    instagram = r.data, errorMessage = null
                )
                is ApiResult.Failure -> _uiState.value = _uiState.value.copy(errorMessage = r.message)
            }
        }
    }
}
