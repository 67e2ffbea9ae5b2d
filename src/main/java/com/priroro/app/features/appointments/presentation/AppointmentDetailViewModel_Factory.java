/*
 * Constructs AppointmentDetailViewModel from an AppointmentRepository and a SavedStateHandle, both
 * taken from providers kept since construction. get() resolves the providers on every call and
 * forwards the values to newInstance, which calls the view model constructor directly. No instance
 * is cached here, so every get() yields a new view model.
 */
package com.priroro.app.features.appointments.presentation;

import androidx.lifecycle.SavedStateHandle;

import com.priroro.app.features.appointments.data.AppointmentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppointmentDetailViewModel_Factory implements Factory<AppointmentDetailViewModel> {
  private final Provider<AppointmentRepository> repositoryProvider;

  /**
   * The handle is read at get() time, not at construction, so it comes from whatever the provider
   * is bound to when the view model is built.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public AppointmentDetailViewModel_Factory(Provider<AppointmentRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AppointmentDetailViewModel get() {
    return newInstance(repositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static AppointmentDetailViewModel_Factory create(
      Provider<AppointmentRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AppointmentDetailViewModel_Factory(repositoryProvider, savedStateHandleProvider);
  }

  public static AppointmentDetailViewModel newInstance(AppointmentRepository repository,
      SavedStateHandle savedStateHandle) {
    return new AppointmentDetailViewModel(repository, savedStateHandle);
  }
}
