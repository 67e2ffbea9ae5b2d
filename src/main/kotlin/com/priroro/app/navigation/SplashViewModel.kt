/*
 * Decides the first screen after launch: it starts in LOADING, checks for a stored session, then
 * asks BusinessRepository for the user's businesses and publishes LOGIN, ONBOARDING or DASHBOARD
 * through a StateFlow that the UI observes.
 */
package com.priroro.app.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.priroro.app.core.network.ApiResult
import com.priroro.app.core.storage.TokenStorage
import com.priroro.app.features.onboarding.data.BusinessRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val tokenStorage: TokenStorage,
    private val businessRepository: BusinessRepository,
) : ViewModel() {
    /**
     * Starts at LOADING so observers have a value before the coroutine finishes; each path through
     * init then sets it exactly once.
     */
    private val _destination = MutableStateFlow(ResolvedStartDestination.LOADING)
    val destination: StateFlow<ResolvedStartDestination> = _destination.asStateFlow()

    init {
        viewModelScope.launch {
            if (!tokenStorage.hasSession()) {
                _destination.value = ResolvedStartDestination.LOGIN
                return@launch
            }
            // Authenticated without any business yet: route to onboarding instead of dashboard.
            _destination.value = when (val result = businessRepository.listMyBusinesses()) {
                is ApiResult.Success -> if (result.data.isEmpty())
                    // A Failure result also yields LOGIN, so a session whose business lookup fails
                    // is treated like having no session.
                    ResolvedStartDestination.ONBOARDING else ResolvedStartDestination.DASHBOARD
                is ApiResult.Failure -> ResolvedStartDestination.LOGIN
            }
        }
    }
}
