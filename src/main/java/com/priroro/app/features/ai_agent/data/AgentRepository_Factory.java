/*
 * Assembles AgentRepository objects from two dependencies. get resolves an AgentApi and a
 * BusinessStorage from their providers and passes both, in that order, to newInstance, which calls
 * the constructor. create stores the two providers without resolving them.
 */
package com.priroro.app.features.ai_agent.data;

import com.priroro.app.core.storage.BusinessStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AgentRepository_Factory implements Factory<AgentRepository> {
  private final Provider<AgentApi> apiProvider;

  private final Provider<BusinessStorage> businessStorageProvider;

  public AgentRepository_Factory(Provider<AgentApi> apiProvider,
      Provider<BusinessStorage> businessStorageProvider) {
    this.apiProvider = apiProvider;
    this.businessStorageProvider = businessStorageProvider;
  }

  @Override
  public AgentRepository get() {
    // The API provider is queried before the storage provider, matching the constructor's
    // parameter order.
    return newInstance(apiProvider.get(), businessStorageProvider.get());
  }

  public static AgentRepository_Factory create(Provider<AgentApi> apiProvider,
      Provider<BusinessStorage> businessStorageProvider) {
    return new AgentRepository_Factory(apiProvider, businessStorageProvider);
  }

  public static AgentRepository newInstance(AgentApi api, BusinessStorage businessStorage) {
    return new AgentRepository(api, businessStorage);
  }
}
