/*
 * Assembles BusinessRepository objects from a BusinessApi and a BusinessStorage. get resolves both
 * providers on each call and forwards the values to the static newInstance, which calls the
 * constructor.
 */
package com.priroro.app.features.onboarding.data;

import com.priroro.app.core.storage.BusinessStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BusinessRepository_Factory implements Factory<BusinessRepository> {
  private final Provider<BusinessApi> apiProvider;

  private final Provider<BusinessStorage> businessStorageProvider;

  public BusinessRepository_Factory(Provider<BusinessApi> apiProvider,
      Provider<BusinessStorage> businessStorageProvider) {
    this.apiProvider = apiProvider;
    this.businessStorageProvider = businessStorageProvider;
  }

  @Override
  public BusinessRepository get() {
    // The api is resolved first and the storage second, matching the constructor's parameter
    // order. Each call yields a distinct repository.
    return newInstance(apiProvider.get(), businessStorageProvider.get());
  }

  /**
   * Only the providers are stored here, so resolution and any failure it causes are deferred to
   * get.
   */
  public static BusinessRepository_Factory create(Provider<BusinessApi> apiProvider,
      Provider<BusinessStorage> businessStorageProvider) {
    return new BusinessRepository_Factory(apiProvider, businessStorageProvider);
  }

  public static BusinessRepository newInstance(BusinessApi api,
      BusinessStorage businessStorage) {
    return new BusinessRepository(api, businessStorage);
  }
}
