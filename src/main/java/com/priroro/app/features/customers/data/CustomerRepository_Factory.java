/*
 * Builds CustomerRepository objects from a CustomerApi and a BusinessStorage that are drawn from
 * providers. get() asks both providers on every call and passes the results to newInstance(),
 * which calls the constructor; create() only stores the providers in a new factory.
 */
package com.priroro.app.features.customers.data;

import com.priroro.app.core.storage.BusinessStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerRepository_Factory implements Factory<CustomerRepository> {
  private final Provider<CustomerApi> apiProvider;

  private final Provider<BusinessStorage> businessStorageProvider;

  public CustomerRepository_Factory(Provider<CustomerApi> apiProvider,
      Provider<BusinessStorage> businessStorageProvider) {
    this.apiProvider = apiProvider;
    this.businessStorageProvider = businessStorageProvider;
  }

  @Override
  public CustomerRepository get() {
    // Each call returns a new repository; sharing of the api or storage depends on the providers'
    // scoping.
    return newInstance(apiProvider.get(), businessStorageProvider.get());
  }

  public static CustomerRepository_Factory create(Provider<CustomerApi> apiProvider,
      Provider<BusinessStorage> businessStorageProvider) {
    return new CustomerRepository_Factory(apiProvider, businessStorageProvider);
  }

  /**
   * A static path that builds the repository from ready-made dependencies without any providers.
   */
  public static CustomerRepository newInstance(CustomerApi api, BusinessStorage businessStorage) {
    return new CustomerRepository(api, businessStorage);
  }
}
