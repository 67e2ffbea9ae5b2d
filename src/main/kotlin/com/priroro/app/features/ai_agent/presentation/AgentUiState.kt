/*
 * Immutable snapshot of the agent settings screen: loading and saving flags, the loaded agent, and
 * messages.
 */
package com.priroro.app.features.ai_agent.presentation

import com.priroro.app.features.ai_agent.data.AgentDto

data class AgentUiState(
    val isLoading: Boolean = true,
    val isSaving: Boolean = false,
    val agent: AgentDto? = null,
    val errorMessage: String? = null,
    val savedMessage: String? = null
)
