/*
 * Creates AppointmentsViewModel for Dagger from a single AppointmentRepository provider. get()
 * asks the provider for a repository on every call and hands it to newInstance, which builds a new
 * view model each time.
 */
package com.priroro.app.features.appointments.presentation;

import com.priroro.app.features.appointments.data.AppointmentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppointmentsViewModel_Factory implements Factory<AppointmentsViewModel> {
  private final Provider<AppointmentRepository> repositoryProvider;

  public AppointmentsViewModel_Factory(Provider<AppointmentRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AppointmentsViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static AppointmentsViewModel_Factory create(
      Provider<AppointmentRepository> repositoryProvider) {
    return new AppointmentsViewModel_Factory(repositoryProvider);
  }

  /**
   * newInstance bypasses the provider, so a caller can pass a repository it already holds.
   */
  public static AppointmentsViewModel newInstance(AppointmentRepository repository) {
    return new AppointmentsViewModel(repository);
  }
}
