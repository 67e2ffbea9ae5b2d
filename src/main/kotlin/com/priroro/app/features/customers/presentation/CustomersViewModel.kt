/*
 * Keeps the customer list screen's state in one flow the UI reads, and loads customers from the
 * repository when created, on refresh and on each search change. Each load cancels the previous
 * one, then writes either the customers or an error message.
 */
package com.priroro.app.features.customers.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.priroro.app.core.network.ApiResult
import com.priroro.app.features.customers.data.CustomerRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CustomersViewModel @Inject constructor(
    private val repository: CustomerRepository
) : ViewModel() {
    private val _uiState = MutableStateFlow(CustomersUiState())
    val uiState: StateFlow<CustomersUiState> = _uiState.asStateFlow()
    // In-flight list request. A new one cancels it, so an older answer never lands last.
    private var listJob: Job? = null
    init {
        refresh()
    }
    fun refresh() {
        val query = _uiState.value.searchQuery
        // Clearing the error here keeps a later success free of a stale message. A failure leaves
        // the last loaded customers in place.
        _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
        listJob?.cancel()
        listJob = viewModelScope.launch {
            // Blank text, such as an empty or all-space query, goes out as null instead of as a
            // search term.
            when (val result = repository.listCustomers(query.ifBlank { null })) {
                is ApiResult.Success -> _uiState.value = _uiState.value.copy(isLoading = false, customers = result.data)
                is ApiResult.Failure -> _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = result.message)
            }
        }
    }
    /**
     * The text is stored before refresh runs, because refresh reads the query from the state.
     */
    fun onSearchQueryChange(query: String) {
        _uiState.value = _uiState.value.copy(searchQuery = query)
        refresh()
    }
}
