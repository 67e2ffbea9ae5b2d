/*
 * Holds one snapshot of the customer detail screen, which starts as loading with nothing fetched
 * yet.
 */
package com.priroro.app.features.customers.presentation

import com.priroro.app.features.customers.data.CustomerDto

data class CustomerDetailUiState(
    val isLoading: Boolean = true,
    val customer: CustomerDto? = null,
    val errorMessage: String? = null,
    val createdTicketId: String? = null,
    val createdAppointmentId: String? = null,
)
