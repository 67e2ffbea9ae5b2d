/*
 * Supplies SplashViewModel instances by resolving a TokenStorage and a BusinessRepository from
 * their providers and passing both to the constructor. The get method does that resolution on each
 * call, create builds the factory around the two providers, and newInstance constructs the view
 * model from values a caller already holds.
 */
package com.priroro.app.navigation;

import com.priroro.app.core.storage.TokenStorage;
import com.priroro.app.features.onboarding.data.BusinessRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<TokenStorage> tokenStorageProvider;

  private final Provider<BusinessRepository> businessRepositoryProvider;

  public SplashViewModel_Factory(Provider<TokenStorage> tokenStorageProvider,
      Provider<BusinessRepository> businessRepositoryProvider) {
    this.tokenStorageProvider = tokenStorageProvider;
    this.businessRepositoryProvider = businessRepositoryProvider;
  }

  @Override
  public SplashViewModel get() {
    // The argument order must follow the constructor's parameter order, with token storage first
    // and the repository second.
    return newInstance(tokenStorageProvider.get(), businessRepositoryProvider.get());
  }

  public static SplashViewModel_Factory create(Provider<TokenStorage> tokenStorageProvider,
      Provider<BusinessRepository> businessRepositoryProvider) {
    return new SplashViewModel_Factory(tokenStorageProvider, businessRepositoryProvider);
  }

  public static SplashViewModel newInstance(TokenStorage tokenStorage,
      BusinessRepository businessRepository) {
    return new SplashViewModel(tokenStorage, businessRepository);
  }
}
