/*
 * Builds BillingRepository for Dagger from a BillingApi provider and a BusinessStorage provider
 * kept since construction. Each get() call asks both providers for a value and passes them to
 * newInstance, which calls the repository constructor; whether the api or storage is shared
 * depends on how those providers are scoped.
 */
package com.priroro.app.features.billing.data;

import com.priroro.app.core.storage.BusinessStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BillingRepository_Factory implements Factory<BillingRepository> {
  private final Provider<BillingApi> apiProvider;

  private final Provider<BusinessStorage> businessStorageProvider;

  public BillingRepository_Factory(Provider<BillingApi> apiProvider,
      Provider<BusinessStorage> businessStorageProvider) {
    this.apiProvider = apiProvider;
    this.businessStorageProvider = businessStorageProvider;
  }

  @Override
  public BillingRepository get() {
    return newInstance(apiProvider.get(), businessStorageProvider.get());
  }

  public static BillingRepository_Factory create(Provider<BillingApi> apiProvider,
      Provider<BusinessStorage> businessStorageProvider) {
    return new BillingRepository_Factory(apiProvider, businessStorageProvider);
  }

  /**
   * Takes ready instances instead of providers, so it can build a repository without going through
   * get().
   */
  public static BillingRepository newInstance(BillingApi api, BusinessStorage businessStorage) {
    return new BillingRepository(api, businessStorage);
  }
}
