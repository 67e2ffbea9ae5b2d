/*
 * Creates ProfileRepository instances. Each get draws a ProfileApi and a BusinessStorage from the
 * stored providers and passes them to newInstance, which calls the constructor directly.
 */
package com.priroro.app.features.onboarding.data;

import com.priroro.app.core.storage.BusinessStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileRepository_Factory implements Factory<ProfileRepository> {
  private final Provider<ProfileApi> apiProvider;

  private final Provider<BusinessStorage> businessStorageProvider;

  public ProfileRepository_Factory(Provider<ProfileApi> apiProvider,
      Provider<BusinessStorage> businessStorageProvider) {
    this.apiProvider = apiProvider;
    this.businessStorageProvider = businessStorageProvider;
  }

  @Override
  public ProfileRepository get() {
    // The providers are queried on every call, and newInstance always constructs, so repeated
    // calls never return the same repository object.
    return newInstance(apiProvider.get(), businessStorageProvider.get());
  }

  /**
   * create captures the providers without calling them, which postpones resolution to get.
   */
  public static ProfileRepository_Factory create(Provider<ProfileApi> apiProvider,
      Provider<BusinessStorage> businessStorageProvider) {
    return new ProfileRepository_Factory(apiProvider, businessStorageProvider);
  }

  public static ProfileRepository newInstance(ProfileApi api, BusinessStorage businessStorage) {
    return new ProfileRepository(api, businessStorage);
  }
}
