/*
 * Provides ChecklistViewModel objects. On each get, a ProfileRepository is taken from the stored
 * provider and passed to newInstance, which calls the constructor.
 */
package com.priroro.app.features.onboarding.presentation;

import com.priroro.app.features.onboarding.data.ProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChecklistViewModel_Factory implements Factory<ChecklistViewModel> {
  private final Provider<ProfileRepository> repositoryProvider;

  public ChecklistViewModel_Factory(Provider<ProfileRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ChecklistViewModel get() {
    // Since the repository is fetched on each call, it is shared between view models only if the
    // provider itself returns one object.
    return newInstance(repositoryProvider.get());
  }

  public static ChecklistViewModel_Factory create(
      Provider<ProfileRepository> repositoryProvider) {
    return new ChecklistViewModel_Factory(repositoryProvider);
  }

  public static ChecklistViewModel newInstance(ProfileRepository repository) {
    return new ChecklistViewModel(repository);
  }
}
