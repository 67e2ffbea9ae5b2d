/*
 * Assembles AnalyticsRepository objects. get resolves an AnalyticsApi and a BusinessStorage from
 * the two stored providers and hands them to newInstance, which calls the constructor. The static
 * create and newInstance methods let callers skip building a factory instance themselves.
 */
package com.priroro.app.features.analytics.data;

import com.priroro.app.core.storage.BusinessStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsRepository_Factory implements Factory<AnalyticsRepository> {
  private final Provider<AnalyticsApi> apiProvider;

  private final Provider<BusinessStorage> businessStorageProvider;

  public AnalyticsRepository_Factory(Provider<AnalyticsApi> apiProvider,
      Provider<BusinessStorage> businessStorageProvider) {
    this.apiProvider = apiProvider;
    this.businessStorageProvider = businessStorageProvider;
  }

  @Override
  public AnalyticsRepository get() {
    // Both providers are queried on every call, API first and then storage, so each get returns a
    // new repository.
    return newInstance(apiProvider.get(), businessStorageProvider.get());
  }

  public static AnalyticsRepository_Factory create(Provider<AnalyticsApi> apiProvider,
      Provider<BusinessStorage> businessStorageProvider) {
    return new AnalyticsRepository_Factory(apiProvider, businessStorageProvider);
  }

  public static AnalyticsRepository newInstance(AnalyticsApi api, BusinessStorage businessStorage) {
    return new AnalyticsRepository(api, businessStorage);
  }
}
