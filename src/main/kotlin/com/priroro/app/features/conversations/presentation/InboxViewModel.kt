/*
 * Exposes inbox state as a read-only StateFlow and fills it from the conversation repository,
 * loading once at construction; refresh marks loading and clears the error, then a viewModelScope
 * coroutine replaces the whole state with the fetched list or the failure message.
 */
package com.priroro.app.features.conversations.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.priroro.app.core.network.ApiResult
import com.priroro.app.features.conversations.data.ConversationRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Loads the conversation inbox. Hilt injects the repository.
 */
@HiltViewModel
class InboxViewModel @Inject constructor(
    private val repository: ConversationRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(InboxUiState())
    val uiState: StateFlow<InboxUiState> = _uiState.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        // copy keeps the current list on screen while the reload runs.
        _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
        viewModelScope.launch {
            // Both branches build a brand-new state, so a failure discards any previously shown
            // conversations.
            when (val result = repository.listConversations()) {
                is ApiResult.Success ->
                    _uiState.value = InboxUiState(isLoading = false, conversations = result.data)
                is ApiResult.Failure ->
                    _uiState.value = InboxUiState(isLoading = false, errorMessage = result.message)
            }
        }
    }
}
