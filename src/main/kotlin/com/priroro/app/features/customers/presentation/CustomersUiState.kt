/*
 * Holds the customer list screen state, which starts as loading with no customers, no error and a
 * blank query.
 */
package com.priroro.app.features.customers.presentation

import com.priroro.app.features.customers.data.CustomerDto

data class CustomersUiState(
    val isLoading: Boolean = true,
    val customers: List<CustomerDto> = emptyList(),
    val searchQuery: String = "",
    val errorMessage: String? = null,
)
