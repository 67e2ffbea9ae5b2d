/*
 * Builds a TicketRepository by pulling a TicketApi and a BusinessStorage from two providers each
 * time get is called. The static create method wraps providers in a factory, while newInstance
 * constructs the repository directly from dependencies already resolved.
 */
package com.priroro.app.features.tickets.data;

import com.priroro.app.core.storage.BusinessStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TicketRepository_Factory implements Factory<TicketRepository> {
  private final Provider<TicketApi> apiProvider;

  private final Provider<BusinessStorage> businessStorageProvider;

  public TicketRepository_Factory(Provider<TicketApi> apiProvider,
      Provider<BusinessStorage> businessStorageProvider) {
    this.apiProvider = apiProvider;
    this.businessStorageProvider = businessStorageProvider;
  }

  @Override
  public TicketRepository get() {
    // Both providers are asked anew on every call, so whether instances are shared depends on how
    // those providers are scoped, not on this factory.
    return newInstance(apiProvider.get(), businessStorageProvider.get());
  }

  public static TicketRepository_Factory create(Provider<TicketApi> apiProvider,
      Provider<BusinessStorage> businessStorageProvider) {
    return new TicketRepository_Factory(apiProvider, businessStorageProvider);
  }

  public static TicketRepository newInstance(TicketApi api, BusinessStorage businessStorage) {
    return new TicketRepository(api, businessStorage);
  }
}
