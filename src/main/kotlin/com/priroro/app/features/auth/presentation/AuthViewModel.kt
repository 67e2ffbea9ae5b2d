/*
 * Runs each authentication action in viewModelScope and folds the resulting ApiResult into one
 * AuthUiState that screens observe through the read-only uiState. Most actions synchronously mark
 * the state loading and clear the old error before launching. On Failure they record the message.
 * register, verifyCode and forgotPassword clear loading on success and then call the caller's
 * onSuccess, while login and logout replace the whole state.
 */
package com.priroro.app.features.auth.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.priroro.app.core.network.ApiResult
import com.priroro.app.features.auth.data.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AuthViewModel @Inject constructor(
    private val repository: AuthRepository,
) : ViewModel() {

    /**
     * hasSession() is read once at construction, so a session that changes elsewhere shows only
     * after login or logout updates the state.
     */
    private val _uiState = MutableStateFlow(AuthUiState(isLoggedIn = repository.hasSession()))
    val uiState: StateFlow<AuthUiState> = _uiState.asStateFlow()

    fun login(email: String, password: String) {
        // Set before launching, so the UI shows loading and drops any stale errorCode and message
        // before the network call starts.
        _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null, errorCode = null)
        viewModelScope.launch {
            // Success builds a new AuthUiState rather than copying, so fields other than
            // isLoggedIn take the type's defaults; Failure copies and keeps isLoggedIn.
            when (val result = repository.login(email, password)) {
                is ApiResult.Success -> _uiState.value = AuthUiState(isLoggedIn = true)
                is ApiResult.Failure -> _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    errorCode = result.code,
                    errorMessage = result.message,
                )
            }
        }
    }

    fun register(email: String, password: String, fullName: String, onSuccess: () -> Unit) {
        _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
        viewModelScope.launch {
            when (val result = repository.register(email, password, fullName)) {
                is ApiResult.Success -> {
                    // State is updated before onSuccess runs, so a screen that navigates in the
                    // callback leaves with loading already cleared.
                    _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = null)
                    onSuccess()
                }
                is ApiResult.Failure -> _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    errorMessage = result.message,
                )
            }
        }
    }

    fun verifyCode(email: String, code: String, onSuccess: () -> Unit) {
        _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
        viewModelScope.launch {
            when (val result = repository.verifyCode(email, code)) {
                is ApiResult.Success -> {
                    _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = null)
                    onSuccess()
                }

                is ApiResult.Failure -> {
                    // copy reads _uiState.value when the result arrives, so it merges with changes
                    // made during the request.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        errorMessage = result.message
                    )
                }
            }
        }
    }

    fun resendCode(email: String, onSuccess: () -> Unit) {
        // Resend never touches isLoading; on success it only calls onSuccess.
        _uiState.value = _uiState.value.copy(errorMessage = null)
        viewModelScope.launch {
            when (val result = repository.resendCode(email)) {
                is ApiResult.Success -> {
                    onSuccess()
                }
                is ApiResult.Failure -> {
                    _uiState.value = _uiState.value.copy(
                        errorMessage = result.message,
                    )
                }
            }
        }
    }

    fun forgotPassword(email: String, onSuccess: () -> Unit) {
        _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
        viewModelScope.launch {
            when (val result = repository.forgotPassword(email)) {
                is ApiResult.Success -> {
                    _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = null)
                    onSuccess()
                }
                is ApiResult.Failure -> {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        errorMessage = result.message,
                    )
                }
            }
        }
    }

    fun logout() {
        viewModelScope.launch {
            // The state resets only after logout() returns; if it throws, the next line is skipped
            // and isLoggedIn stays unchanged.
            repository.logout()
            _uiState.value = AuthUiState(isLoggedIn = false)
        }
    }
}
