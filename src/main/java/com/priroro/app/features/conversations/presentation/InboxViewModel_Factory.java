/*
 * Constructs InboxViewModel objects from a ConversationRepository obtained through a provider.
 * get() fetches the repository at call time and delegates to newInstance(), so every call yields a
 * separate view model.
 */
package com.priroro.app.features.conversations.presentation;

import com.priroro.app.features.conversations.data.ConversationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InboxViewModel_Factory implements Factory<InboxViewModel> {
  private final Provider<ConversationRepository> repositoryProvider;

  public InboxViewModel_Factory(Provider<ConversationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public InboxViewModel get() {
    // The repository is not cached here, so repeated calls receive whatever the provider returns
    // each time.
    return newInstance(repositoryProvider.get());
  }

  public static InboxViewModel_Factory create(
      Provider<ConversationRepository> repositoryProvider) {
    return new InboxViewModel_Factory(repositoryProvider);
  }

  public static InboxViewModel newInstance(ConversationRepository repository) {
    return new InboxViewModel(repository);
  }
}
