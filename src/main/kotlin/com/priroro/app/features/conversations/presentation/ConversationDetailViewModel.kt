/*
 * Loads one conversation, using the id taken from SavedStateHandle, and exposes it as a single
 * StateFlow of ConversationDetailUiState. Each action launches a repository call in viewModelScope
 * and writes the outcome back into that state. A success replaces the stored conversation with the
 * returned one. A failure sets errorMessage and keeps the current conversation. Launched calls run
 * independently, so overlapping actions apply their results in the order they complete.
 */
package com.priroro.app.features.conversations.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.priroro.app.core.network.ApiResult
import com.priroro.app.features.conversations.data.ConversationRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class ConversationDetailViewModel @Inject constructor(
    private val repository: ConversationRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * checkNotNull throws IllegalStateException during construction if the handle has no
     * conversationId.
     */
    private val conversationId: String = checkNotNull(savedStateHandle["conversationId"])

    /**
     * The initial state has isLoading true, so loading shows until the first load result arrives.
     */
    private val _uiState = MutableStateFlow(ConversationDetailUiState())
    val uiState: StateFlow<ConversationDetailUiState> = _uiState.asStateFlow()

    init {
        // Later calls to load never set isLoading back to true, so the old state stays visible
        // until the new result replaces it.
        load()
    }

    fun load() {
        viewModelScope.launch {
            // Replaces the whole state, so success drops any earlier error and failure drops the
            // loaded conversation.
            when (val result = repository.getConversation(conversationId)) {
                is ApiResult.Success -> _uiState.value = ConversationDetailUiState(isLoading = false, conversation = result.data)
                is ApiResult.Failure -> _uiState.value = ConversationDetailUiState(isLoading = false, errorMessage = result.message)
            }
        }
    }

    fun updateStatus(status: String) {
        viewModelScope.launch {
            // Only this action clears an earlier errorMessage on success; the other actions leave
            // a previous error in place.
            when (val result = repository.updateStatus(conversationId, status)) {
                is ApiResult.Success -> _uiState.value = _uiState.value.copy(conversation = result.data, errorMessage = null)
                is ApiResult.Failure -> _uiState.value = _uiState.value.copy(errorMessage = result.message)
            }
        }
    }

    fun takeOver() {
        viewModelScope.launch {
            // _uiState.value is read when the result arrives, so fields set by calls that finished
            // in between are kept.
            when (val result = repository.takeOver(conversationId)) {
                is ApiResult.Success -> _uiState.value = _uiState.value.copy(conversation = result.data)
                is ApiResult.Failure -> _uiState.value = _uiState.value.copy(errorMessage = result.message)
            }
        }
    }

    fun resumeAi() {
        viewModelScope.launch {
            when (val result = repository.resumeAi(conversationId)) {
                is ApiResult.Success -> _uiState.value = _uiState.value.copy(conversation = result.data)
                is ApiResult.Failure -> _uiState.value = _uiState.value.copy(errorMessage = result.message)
            }
        }
    }

    fun sendMessage(content: String) {
        viewModelScope.launch {
            // content goes to the repository unchanged, and state changes only once the repository
            // answers.
            when (val result = repository.sendMessage(conversationId, content)) {
                is ApiResult.Success -> _uiState.value = _uiState.value.copy(conversation = result.data)
                is ApiResult.Failure -> _uiState.value = _uiState.value.copy(errorMessage = result.message)
            }
        }
    }
}
