/*
 * Builds AppointmentRepository for Dagger from two providers, one for an AppointmentApi and one
 * for a BusinessStorage. create() stores the providers, and each get() call pulls a value from
 * both and passes them to newInstance, so whether those parts are shared depends on how the
 * providers are scoped.
 */
package com.priroro.app.features.appointments.data;

import com.priroro.app.core.storage.BusinessStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppointmentRepository_Factory implements Factory<AppointmentRepository> {
  private final Provider<AppointmentApi> apiProvider;

  private final Provider<BusinessStorage> businessStorageProvider;

  public AppointmentRepository_Factory(Provider<AppointmentApi> apiProvider,
      Provider<BusinessStorage> businessStorageProvider) {
    this.apiProvider = apiProvider;
    this.businessStorageProvider = businessStorageProvider;
  }

  @Override
  public AppointmentRepository get() {
    // The providers are read in constructor order, api before storage, and each call builds a new
    // repository rather than caching one.
    return newInstance(apiProvider.get(), businessStorageProvider.get());
  }

  public static AppointmentRepository_Factory create(Provider<AppointmentApi> apiProvider,
      Provider<BusinessStorage> businessStorageProvider) {
    return new AppointmentRepository_Factory(apiProvider, businessStorageProvider);
  }

  public static AppointmentRepository newInstance(AppointmentApi api,
      BusinessStorage businessStorage) {
    return new AppointmentRepository(api, businessStorage);
  }
}
