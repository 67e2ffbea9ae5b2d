/*
 * Drives onboarding: it fetches the profile list as soon as it is created and submits a new
 * business built from the user's input. Both operations write to one state flow and share a single
 * errorMessage. Each operation clears that message before it starts, so a new attempt hides the
 * previous error. Updates go through copy, so each one keeps the fields that it doesn't own.
 */
package com.priroro.app.features.onboarding.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.priroro.app.core.network.ApiResult
import com.priroro.app.features.onboarding.data.BusinessRepository
import com.priroro.app.features.onboarding.data.CreateBusinessRequestDto
import com.priroro.app.features.onboarding.data.ProfileRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class OnboardingViewModel @Inject constructor(
    private val repository: BusinessRepository,
    private val profileRepository: ProfileRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(OnboardingUiState())
    val uiState: StateFlow<OnboardingUiState> = _uiState.asStateFlow()

    init {
        loadProfiles()
    }

    fun loadProfiles() {
        // This is set synchronously before the launch so the loading indicator shows at once, and
        // it also clears an error left by an earlier createBusiness call.
        _uiState.value = _uiState.value.copy(isLoadingProfiles = true, errorMessage = null)
        viewModelScope.launch {
            when (val result = profileRepository.listProfiles()) {
                is ApiResult.Success -> _uiState.value = _uiState.value.copy(
                    profiles = result.data, isLoadingProfiles = false
                )
                is ApiResult.Failure -> _uiState.value = _uiState.value.copy(
                    errorMessage = result.message, isLoadingProfiles = false
                )
            }
        }
    }

    fun createBusiness(name: String, country: String?, profileId: String, onSuccess: () -> Unit) {
        // isLoading is separate from isLoadingProfiles, so a profile reload and a submission can
        // overlap without overwriting each other's flag.
        _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
        viewModelScope.launch {
            // The chosen profile id is sent as the request's type, and country may be null.
            val request = CreateBusinessRequestDto(name = name, type = profileId, country = country)
            when (val result = repository.createBusiness(request)) {
                is ApiResult.Success -> {
                    _uiState.value = _uiState.value.copy(isLoading = false)
                    // onSuccess runs after isLoading is reset, so a navigation callback sees a
                    // settled state.
                    onSuccess()
                }
                is ApiResult.Failure -> {
                    // The repository's failure message becomes the visible error, and the loaded
                    // profiles stay as they were.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        errorMessage = result.message,
                    )
                }
            }
        }
    }
}
