/*
 * Drives the customer detail screen for the customer whose id comes from saved navigation state,
 * and fetches that customer as soon as it is created. Each action launches a coroutine in
 * viewModelScope, calls one repository and writes the outcome into a single StateFlow the screen
 * observes. Loading replaces the whole state, while the other actions copy it and change only
 * their own fields. The ids of a created ticket or appointment stay set as one-shot signals until
 * the screen calls the matching consume method.
 */
package com.priroro.app.features.customers.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.priroro.app.core.network.ApiResult
import com.priroro.app.features.appointments.data.AppointmentRepository
import com.priroro.app.features.appointments.data.CreateAppointmentRequestDto
import com.priroro.app.features.customers.data.CustomerRepository
import com.priroro.app.features.customers.data.UpdateCustomerRequestDto
import com.priroro.app.features.tickets.data.CreateTicketRequestDto
import com.priroro.app.features.tickets.data.TicketRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CustomerDetailViewModel @Inject constructor(
    private val repository: CustomerRepository,
    private val ticketRepository: TicketRepository,
    private val appointmentRepository: AppointmentRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * checkNotNull throws IllegalStateException when "customerId" is missing, so the ViewModel
     * cannot be built without it.
     */
    private val customerId: String = checkNotNull(savedStateHandle["customerId"])

    private val _uiState = MutableStateFlow(CustomerDetailUiState())
    val uiState: StateFlow<CustomerDetailUiState> = _uiState.asStateFlow()

    /**
     * Starting the fetch here means the default isLoading = true state is shown until the first
     * response arrives.
     */
    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            // Builds a fresh state instead of copying. A reload therefore clears any earlier error
            // and any pending created ticket or appointment id, and a failure leaves customer
            // null.
            when (val result = repository.getCustomer(customerId)) {
                is ApiResult.Success -> {
                    _uiState.value = CustomerDetailUiState(isLoading = false, customer = result.data)
                }

                is ApiResult.Failure -> {
                    _uiState.value = CustomerDetailUiState(isLoading = false, errorMessage = result.message)
                }
            }
        }
    }

    fun updateCustomer(notes: String, tags: List<String>) {
        viewModelScope.launch {
            when (val result = repository.updateCustomer(customerId, UpdateCustomerRequestDto(notes = notes, tags = tags))) {
                is ApiResult.Success -> {
                    // A successful edit clears a stale error. A failure below keeps the current
                    // customer, so the last loaded data stays visible.
                    _uiState.value = _uiState.value.copy(customer = result.data, errorMessage = null)
                }

                is ApiResult.Failure -> {
                    _uiState.value = _uiState.value.copy(errorMessage = result.message)
                }
            }
        }
    }

    fun createTicket(title: String, description: String) {
        viewModelScope.launch {
            // A blank description, such as only spaces, is sent as null rather than as whitespace.
            when (
                val result = ticketRepository.createTicket(
                    CreateTicketRequestDto(
                        customerId = customerId,
                        title = title,
                        description = description.ifBlank { null },
                    ),
                )
            ) {
                is ApiResult.Success -> {
                    // Each launch copies _uiState.value when its own call returns, so overlapping
                    // actions merge their changes instead of overwriting one another.
                    _uiState.value = _uiState.value.copy(
                        errorMessage = null,
                        createdTicketId = result.data.id,
                    )
                }

                is ApiResult.Failure -> {
                    _uiState.value = _uiState.value.copy(errorMessage = result.message)
                }
            }
        }
    }

    /**
     * Until this runs, createdTicketId stays set, unless a reload or a later successful ticket
     * creation replaces it.
     */
    fun consumeCreatedTicketId() {
        _uiState.value = _uiState.value.copy(createdTicketId = null)
    }

    /**
     * The start and end times go to the repository exactly as given, with no parsing or validation
     * here.
     */
    fun createAppointment(serviceName: String, startTime: String, endTime: String) {
        viewModelScope.launch {
            when (
                val result = appointmentRepository.createAppointment(
                    CreateAppointmentRequestDto(
                        customerId = customerId,
                        serviceName = serviceName,
                        startTime = startTime,
                        endTime = endTime,
                    ),
                )
            ) {
                is ApiResult.Success -> {
                    _uiState.value = _uiState.value.copy(
                        errorMessage = null,
                        createdAppointmentId = result.data.id,
                    )
                }

                is ApiResult.Failure -> {
                    _uiState.value = _uiState.value.copy(errorMessage = result.message)
                }
            }
        }
    }

    /**
     * Clears the one-shot appointment signal in the same way consumeCreatedTicketId clears the
     * ticket signal.
     */
    fun consumeCreatedAppointmentId() {
        _uiState.value = _uiState.value.copy(createdAppointmentId = null)
    }
}
