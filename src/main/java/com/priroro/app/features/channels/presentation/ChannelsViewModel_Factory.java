/*
 * Supplies ChannelsViewModel instances by asking a ChannelRepository provider for its one
 * dependency and handing it to the view-model constructor. Every get() builds a new view model,
 * and newInstance() performs the same step when the repository is already in hand.
 */
package com.priroro.app.features.channels.presentation;

import com.priroro.app.features.channels.data.ChannelRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChannelsViewModel_Factory implements Factory<ChannelsViewModel> {
  private final Provider<ChannelRepository> repositoryProvider;

  public ChannelsViewModel_Factory(Provider<ChannelRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ChannelsViewModel get() {
    // The repository is fetched here rather than in the constructor, so holding the factory does
    // not create a repository early.
    return newInstance(repositoryProvider.get());
  }

  public static ChannelsViewModel_Factory create(Provider<ChannelRepository> repositoryProvider) {
    return new ChannelsViewModel_Factory(repositoryProvider);
  }

  public static ChannelsViewModel newInstance(ChannelRepository repository) {
    return new ChannelsViewModel(repository);
  }
}
