/*
 * Builds a DocumentRepository from a DocumentApi and a BusinessStorage. On each get call, the
 * factory asks both stored providers for a value and passes them to the static newInstance, which
 * calls the constructor.
 */
package com.priroro.app.features.knowledge.data;

import com.priroro.app.core.storage.BusinessStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DocumentRepository_Factory implements Factory<DocumentRepository> {
  private final Provider<DocumentApi> apiProvider;

  private final Provider<BusinessStorage> businessStorageProvider;

  public DocumentRepository_Factory(Provider<DocumentApi> apiProvider,
      Provider<BusinessStorage> businessStorageProvider) {
    this.apiProvider = apiProvider;
    this.businessStorageProvider = businessStorageProvider;
  }

  @Override
  public DocumentRepository get() {
    // The api is resolved before the storage, in constructor order. Because newInstance always
    // uses new, each call returns a separate repository unless a caller caches the result.
    return newInstance(apiProvider.get(), businessStorageProvider.get());
  }

  /**
   * create only wraps the providers and resolves nothing, so a failing provider surfaces at get,
   * not here.
   */
  public static DocumentRepository_Factory create(Provider<DocumentApi> apiProvider,
      Provider<BusinessStorage> businessStorageProvider) {
    return new DocumentRepository_Factory(apiProvider, businessStorageProvider);
  }

  public static DocumentRepository newInstance(DocumentApi api,
      BusinessStorage businessStorage) {
    return new DocumentRepository(api, businessStorage);
  }
}
