/*
 * Supplies TicketDetailViewModel instances by resolving a TicketRepository and a SavedStateHandle
 * from providers and passing them to the constructor through newInstance. The create method only
 * wraps the providers without resolving anything, while get performs the resolution each time it
 * runs and returns a new view model per call.
 */
package com.priroro.app.features.tickets.presentation;

import androidx.lifecycle.SavedStateHandle;

import com.priroro.app.features.tickets.data.TicketRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TicketDetailViewModel_Factory implements Factory<TicketDetailViewModel> {
  private final Provider<TicketRepository> repositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public TicketDetailViewModel_Factory(Provider<TicketRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public TicketDetailViewModel get() {
    // The view model itself is never cached here, so callers that need one shared instance must
    // hold on to it themselves.
    return newInstance(repositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static TicketDetailViewModel_Factory create(
      Provider<TicketRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new TicketDetailViewModel_Factory(repositoryProvider, savedStateHandleProvider);
  }

  public static TicketDetailViewModel newInstance(TicketRepository repository,
      SavedStateHandle savedStateHandle) {
    return new TicketDetailViewModel(repository, savedStateHandle);
  }
}
