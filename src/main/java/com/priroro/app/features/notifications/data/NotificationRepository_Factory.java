/*
 * Produces NotificationRepository instances. Its two providers are resolved on every get, the
 * NotificationApi first and then the BusinessStorage, and both values are passed to newInstance,
 * which calls the constructor.
 */
package com.priroro.app.features.notifications.data;

import com.priroro.app.core.storage.BusinessStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationRepository_Factory implements Factory<NotificationRepository> {
  private final Provider<NotificationApi> apiProvider;

  private final Provider<BusinessStorage> businessStorageProvider;

  public NotificationRepository_Factory(Provider<NotificationApi> apiProvider,
      Provider<BusinessStorage> businessStorageProvider) {
    this.apiProvider = apiProvider;
    this.businessStorageProvider = businessStorageProvider;
  }

  @Override
  public NotificationRepository get() {
    // A new repository results from every call, because newInstance always uses new. Any sharing
    // has to come from whoever calls get.
    return newInstance(apiProvider.get(), businessStorageProvider.get());
  }

  /**
   * create performs no lookups; it only captures the providers for later get calls.
   */
  public static NotificationRepository_Factory create(Provider<NotificationApi> apiProvider,
      Provider<BusinessStorage> businessStorageProvider) {
    return new NotificationRepository_Factory(apiProvider, businessStorageProvider);
  }

  /**
   * This builds the repository directly from ready values, for callers that bypass the providers.
   */
  public static NotificationRepository newInstance(NotificationApi api,
      BusinessStorage businessStorage) {
    return new NotificationRepository(api, businessStorage);
  }
}
