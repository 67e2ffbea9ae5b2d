/*
 * Creates ConversationRepository objects for injection from a ConversationApi and a
 * BusinessStorage, each drawn from its own provider. get() queries both providers per call and
 * forwards the results to newInstance(), which calls the constructor; create() only wraps the
 * providers.
 */
package com.priroro.app.features.conversations.data;

import com.priroro.app.core.storage.BusinessStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConversationRepository_Factory implements Factory<ConversationRepository> {
  private final Provider<ConversationApi> apiProvider;

  private final Provider<BusinessStorage> businessStorageProvider;

  public ConversationRepository_Factory(Provider<ConversationApi> apiProvider,
      Provider<BusinessStorage> businessStorageProvider) {
    this.apiProvider = apiProvider;
    this.businessStorageProvider = businessStorageProvider;
  }

  @Override
  public ConversationRepository get() {
    // A new repository is built on every call; any sharing comes from the scoping of the injected
    // providers, not from this class.
    return newInstance(apiProvider.get(), businessStorageProvider.get());
  }

  public static ConversationRepository_Factory create(Provider<ConversationApi> apiProvider,
      Provider<BusinessStorage> businessStorageProvider) {
    return new ConversationRepository_Factory(apiProvider, businessStorageProvider);
  }

  /**
   * Static, so code that already holds both dependencies can build a repository without going
   * through providers.
   */
  public static ConversationRepository newInstance(ConversationApi api,
      BusinessStorage businessStorage) {
    return new ConversationRepository(api, businessStorage);
  }
}
