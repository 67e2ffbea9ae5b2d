/*
 * Creates OnboardingViewModel objects. On every get, a BusinessRepository and a ProfileRepository
 * are drawn from the two stored providers and passed to newInstance, which runs the constructor.
 * create only stores the providers, so nothing is resolved before get is called.
 */
package com.priroro.app.features.onboarding.presentation;

import com.priroro.app.features.onboarding.data.BusinessRepository;
import com.priroro.app.features.onboarding.data.ProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnboardingViewModel_Factory implements Factory<OnboardingViewModel> {
  /**
   * Despite its generic name, this provider yields a BusinessRepository; it fills the first
   * constructor parameter.
   */
  private final Provider<BusinessRepository> repositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  public OnboardingViewModel_Factory(Provider<BusinessRepository> repositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public OnboardingViewModel get() {
    // The business repository is resolved before the profile repository, and the arguments are
    // passed in that order to match newInstance and the constructor.
    return newInstance(repositoryProvider.get(), profileRepositoryProvider.get());
  }

  public static OnboardingViewModel_Factory create(
      Provider<BusinessRepository> repositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider) {
    return new OnboardingViewModel_Factory(repositoryProvider, profileRepositoryProvider);
  }

  /**
   * Callers that already hold both repositories can use this to construct the view model without
   * providers.
   */
  public static OnboardingViewModel newInstance(BusinessRepository repository,
      ProfileRepository profileRepository) {
    return new OnboardingViewModel(repository, profileRepository);
  }
}
