/*
 * Loads the single agent from the repository when the ViewModel is created and publishes each
 * outcome as a new AgentUiState through a read-only StateFlow. save marks the state as saving and
 * builds an upsert request from the form values plus fields kept from the loaded agent. It then
 * either replaces the state with the server's result or patches in the error.
 */
package com.priroro.app.features.ai_agent.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.priroro.app.core.network.ApiResult
import com.priroro.app.features.ai_agent.data.AgentRepository
import com.priroro.app.features.ai_agent.data.UpsertAgentRequestDto
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AgentViewModel @Inject constructor(
    private val repository: AgentRepository
) : ViewModel() {

    /**
     * Only this class writes the state; the screen observes uiState, which exposes no way to
     * change it.
     */
    private val _uiState = MutableStateFlow(AgentUiState())
    val uiState: StateFlow<AgentUiState> = _uiState.asStateFlow()

    init {
        // Runs once per ViewModel instance, so isLoading stays at its default true until the first
        // repository result arrives.
        load()
    }

    private fun load() {
        viewModelScope.launch {
            when (val result = repository.getAgent()) {
                is ApiResult.Success -> {
                    // Builds a fresh state rather than copying, so isSaving and both messages
                    // reset to their defaults.
                    _uiState.value = AgentUiState(
                        isLoading = false,
                        agent = result.data
                    )
                }
                is ApiResult.Failure -> {
                    // A missing agent is not an error: the screen shows an empty setup form
                    val isNotConfigured = result.code == "AGENT_NOT_CONFIGURED"
                    _uiState.value = AgentUiState(
                        isLoading = false,
                        agent = null,
                        errorMessage = if (isNotConfigured) null else result.message
                    )
                }
            }
        }
    }

    /**
     * Callers pass only the editable form fields; every other field comes from the agent currently
     * held in state.
     */
    fun save(
        name: String,
        tone: String,
        greeting: String?,
        fallbackMessage: String?,
        isActive: Boolean
    ) {
        // Set synchronously before launching, so the UI sees the saving flag and cleared messages
        // at once.
        _uiState.value = _uiState.value.copy(
            isSaving = true,
            errorMessage = null,
            savedMessage = null
        )
        viewModelScope.launch {
            // Null when no agent is configured, in which case avatar, personality and working
            // hours go out as null and language as en.
            val current = _uiState.value.agent
            // Blank optional texts become null, e.g. a greeting of "  " is sent as null, while a
            // null greeting stays null.
            val request = UpsertAgentRequestDto(
                name = name,
                avatarUrl = current?.avatarUrl,
                language = current?.language ?: "en",
                tone = tone,
                personality = current?.personality,
                greeting = greeting?.ifBlank { null },
                fallbackMessage = fallbackMessage?.ifBlank { null },
                workingHours = current?.workingHours,
                isActive = isActive
            )
            when (val result = repository.upsertAgent(request)) {
                is ApiResult.Success -> {
                    // The agent returned by the server replaces the local one, and the fresh state
                    // clears isSaving and any error.
                    _uiState.value = AgentUiState(
                        isLoading = false,
                        agent = result.data,
                        savedMessage = "Saved"
                    )
                }
                is ApiResult.Failure -> {
                    // Copying keeps the previously loaded agent, so the form keeps its data after
                    // a failed save.
                    _uiState.value = _uiState.value.copy(
                        isSaving = false,
                        errorMessage = result.message
                    )
                }
            }
        }
    }
}
