/*
 * Immutable UI state; defaults mean not loading, logged out, no error.
 */
package com.priroro.app.features.auth.presentation

data class AuthUiState(
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val isLoggedIn: Boolean = false,
    val errorCode: String? = null
)
