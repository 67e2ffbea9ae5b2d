/*
 * Holds NotificationsUiState in a private MutableStateFlow and exposes it read-only to the screen.
 * refresh loads the list and then the unread count in one coroutine, and it runs once at creation.
 * markRead and markAllRead call the repository, then refresh on success or set errorMessage on
 * failure. Each update copies the current value, so a field left out of the copy keeps its earlier
 * value.
 */
package com.priroro.app.features.notifications.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.priroro.app.core.network.ApiResult
import com.priroro.app.features.notifications.data.NotificationRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Holds the notifications list and the unread count of the selected business.
 */
@HiltViewModel
class NotificationsViewModel @Inject constructor(
    private val repository: NotificationRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(NotificationsUiState())
    val uiState: StateFlow<NotificationsUiState> = _uiState.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        // The previous list stays visible while reloading, and any old error is cleared.
        _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
        // The two requests run one after the other: the count is requested only after the list
        // returns, and it is requested even when the list failed.
        viewModelScope.launch {
            when (val result = repository.listNotifications()) {
                is ApiResult.Success -> _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    notifications = result.data,
                )
                is ApiResult.Failure -> _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    errorMessage = result.message,
                )
            }
            // A failed count keeps the previous one; the list error above is what is shown.
            when (val result = repository.getUnreadCount()) {
                is ApiResult.Success -> _uiState.value = _uiState.value.copy(unreadCount = result.data.count)
                is ApiResult.Failure -> Unit
            }
        }
    }

    fun markRead(notificationId: String) {
        viewModelScope.launch {
            // markRead does not set isLoading itself. On success, refresh reloads both the list
            // and the count; for example, 3 unread becomes whatever count the server returns next,
            // such as 2.
            when (val result = repository.markRead(notificationId)) {
                is ApiResult.Success -> refresh()
                is ApiResult.Failure -> _uiState.value = _uiState.value.copy(errorMessage = result.message)
            }
        }
    }

    /**
     * Works like markRead, but with a single call for the whole business, followed by the same
     * refresh on success.
     */
    fun markAllRead() {
        viewModelScope.launch {
            when (val result = repository.markAllRead()) {
                is ApiResult.Success -> refresh()
                is ApiResult.Failure -> _uiState.value = _uiState.value.copy(errorMessage = result.message)
            }
        }
    }
}
