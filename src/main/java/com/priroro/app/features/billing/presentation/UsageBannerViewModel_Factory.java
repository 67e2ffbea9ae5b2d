/*
 * Creates UsageBannerViewModel for Dagger from a BillingRepository provider, the same dependency
 * type BillingViewModel uses. get() fetches a repository on every call and hands it to
 * newInstance, which builds a new view model each time.
 */
package com.priroro.app.features.billing.presentation;

import com.priroro.app.features.billing.data.BillingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UsageBannerViewModel_Factory implements Factory<UsageBannerViewModel> {
  private final Provider<BillingRepository> repositoryProvider;

  public UsageBannerViewModel_Factory(Provider<BillingRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UsageBannerViewModel get() {
    // Whether the repository matches the one given to BillingViewModel depends on how its provider
    // is scoped.
    return newInstance(repositoryProvider.get());
  }

  public static UsageBannerViewModel_Factory create(
      Provider<BillingRepository> repositoryProvider) {
    return new UsageBannerViewModel_Factory(repositoryProvider);
  }

  public static UsageBannerViewModel newInstance(BillingRepository repository) {
    return new UsageBannerViewModel(repository);
  }
}
