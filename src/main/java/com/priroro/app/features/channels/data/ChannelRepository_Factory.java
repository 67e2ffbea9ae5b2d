/*
 * Builds ChannelRepository objects by taking a ChannelApi and a BusinessStorage from two providers
 * and passing them to the repository constructor. get() resolves both on every call, while the
 * static create() and newInstance() build the factory or the repository directly.
 */
package com.priroro.app.features.channels.data;

import com.priroro.app.core.storage.BusinessStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChannelRepository_Factory implements Factory<ChannelRepository> {
  private final Provider<ChannelApi> apiProvider;

  private final Provider<BusinessStorage> businessStorageProvider;

  public ChannelRepository_Factory(Provider<ChannelApi> apiProvider,
      Provider<BusinessStorage> businessStorageProvider) {
    this.apiProvider = apiProvider;
    this.businessStorageProvider = businessStorageProvider;
  }

  @Override
  public ChannelRepository get() {
    // Both providers are asked again on each call, so whether two repositories share an api or
    // storage object depends only on how those providers are scoped.
    return newInstance(apiProvider.get(), businessStorageProvider.get());
  }

  public static ChannelRepository_Factory create(Provider<ChannelApi> apiProvider,
      Provider<BusinessStorage> businessStorageProvider) {
    return new ChannelRepository_Factory(apiProvider, businessStorageProvider);
  }

  public static ChannelRepository newInstance(ChannelApi api, BusinessStorage businessStorage) {
    return new ChannelRepository(api, businessStorage);
  }
}
