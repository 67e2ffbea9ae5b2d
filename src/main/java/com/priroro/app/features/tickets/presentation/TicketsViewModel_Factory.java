/*
 * Creates TicketsViewModel instances from a single TicketRepository provider. The get method
 * resolves the repository on every call and hands it to newInstance, which calls the constructor,
 * while create only wraps the provider without resolving anything.
 */
package com.priroro.app.features.tickets.presentation;

import com.priroro.app.features.tickets.data.TicketRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TicketsViewModel_Factory implements Factory<TicketsViewModel> {
  private final Provider<TicketRepository> repositoryProvider;

  public TicketsViewModel_Factory(Provider<TicketRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TicketsViewModel get() {
    // A fresh view model results from each call, even when the provider hands back a shared
    // repository.
    return newInstance(repositoryProvider.get());
  }

  public static TicketsViewModel_Factory create(Provider<TicketRepository> repositoryProvider) {
    return new TicketsViewModel_Factory(repositoryProvider);
  }

  public static TicketsViewModel newInstance(TicketRepository repository) {
    return new TicketsViewModel(repository);
  }
}
