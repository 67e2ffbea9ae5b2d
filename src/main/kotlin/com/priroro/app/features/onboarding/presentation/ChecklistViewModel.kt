/*
 * Loads the onboarding checklist from the profile repository and exposes it as read-only state.
 * Nothing is fetched until refresh is called. Each call launches a coroutine tied to the view
 * model's lifetime, and a success replaces the whole state, while a failure leaves the previous
 * checklist in place.
 */
package com.priroro.app.features.onboarding.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.priroro.app.core.network.ApiResult
import com.priroro.app.features.onboarding.data.ProfileRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ChecklistViewModel @Inject constructor(
    private val repository: ProfileRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(ChecklistUiState())
    val uiState: StateFlow<ChecklistUiState> = _uiState.asStateFlow()

    fun refresh() {
        viewModelScope.launch {
            // Overlapping refreshes are not cancelled, so the success that arrives last wins.
            when (val result = repository.getChecklist()) {
                is ApiResult.Success -> _uiState.value = ChecklistUiState(checklist = result.data)
                is ApiResult.Failure -> Unit
            }
        }
    }
}
