/*
 * Creates BillingViewModel from a BillingRepository provider. get() resolves the provider on each
 * call and passes the repository to newInstance, which always constructs a new view model.
 */
package com.priroro.app.features.billing.presentation;

import com.priroro.app.features.billing.data.BillingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BillingViewModel_Factory implements Factory<BillingViewModel> {
  private final Provider<BillingRepository> repositoryProvider;

  public BillingViewModel_Factory(Provider<BillingRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BillingViewModel get() {
    // Whether this repository is shared with other billing view models depends on the provider's
    // scope.
    return newInstance(repositoryProvider.get());
  }

  public static BillingViewModel_Factory create(Provider<BillingRepository> repositoryProvider) {
    return new BillingViewModel_Factory(repositoryProvider);
  }

  public static BillingViewModel newInstance(BillingRepository repository) {
    return new BillingViewModel(repository);
  }
}
