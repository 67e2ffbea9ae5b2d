/*
 * Creates CustomerDetailViewModel instances from four dependencies: customer, ticket and
 * appointment repositories plus a SavedStateHandle, each behind its own provider. get() resolves
 * all four at call time and passes them to newInstance() in the constructor's order. create() only
 * stores the providers, so building the factory resolves nothing.
 */
package com.priroro.app.features.customers.presentation;

import androidx.lifecycle.SavedStateHandle;

import com.priroro.app.features.appointments.data.AppointmentRepository;
import com.priroro.app.features.customers.data.CustomerRepository;
import com.priroro.app.features.tickets.data.TicketRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerDetailViewModel_Factory implements Factory<CustomerDetailViewModel> {
  /**
   * This provider supplies the customer repository, which is the constructor's first argument.
   */
  private final Provider<CustomerRepository> repositoryProvider;

  /**
   * The ticket and appointment repositories come from other feature packages, so these providers
   * link the customer detail screen to those features' data layers.
   */
  private final Provider<TicketRepository> ticketRepositoryProvider;

  private final Provider<AppointmentRepository> appointmentRepositoryProvider;

  /**
   * A SavedStateHandle obtained through a provider; this factory keeps no saved state of its own.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public CustomerDetailViewModel_Factory(Provider<CustomerRepository> repositoryProvider,
      Provider<TicketRepository> ticketRepositoryProvider,
      Provider<AppointmentRepository> appointmentRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.ticketRepositoryProvider = ticketRepositoryProvider;
    this.appointmentRepositoryProvider = appointmentRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public CustomerDetailViewModel get() {
    // Java evaluates arguments from left to right, so the providers are queried in order
    // (customer, ticket, appointment, saved state); if one throws, the later ones are never asked
    // and no view model is built.
    return newInstance(repositoryProvider.get(), ticketRepositoryProvider.get(), appointmentRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static CustomerDetailViewModel_Factory create(
      Provider<CustomerRepository> repositoryProvider,
      Provider<TicketRepository> ticketRepositoryProvider,
      Provider<AppointmentRepository> appointmentRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    // The providers are stored in the order given; since all four types differ, a misordered call
    // would fail to compile.
    return new CustomerDetailViewModel_Factory(repositoryProvider, ticketRepositoryProvider, appointmentRepositoryProvider, savedStateHandleProvider);
  }

  public static CustomerDetailViewModel newInstance(CustomerRepository repository,
      TicketRepository ticketRepository, AppointmentRepository appointmentRepository,
      SavedStateHandle savedStateHandle) {
    // Every call constructs a new view model; nothing is cached between calls.
    return new CustomerDetailViewModel(repository, ticketRepository, appointmentRepository, savedStateHandle);
  }
}
