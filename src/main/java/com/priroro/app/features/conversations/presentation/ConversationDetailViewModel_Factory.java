/*
 * Produces ConversationDetailViewModel instances from a ConversationRepository and a
 * SavedStateHandle, each supplied by its own provider. get() resolves both on every call and
 * passes them in constructor order to newInstance(). create() only wraps given providers in a new
 * factory.
 */
package com.priroro.app.features.conversations.presentation;

import androidx.lifecycle.SavedStateHandle;

import com.priroro.app.features.conversations.data.ConversationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConversationDetailViewModel_Factory implements Factory<ConversationDetailViewModel> {
  private final Provider<ConversationRepository> repositoryProvider;

  /**
   * The handle is obtained through a provider like any other dependency, so the factory keeps no
   * saved state of its own; whether a handle is fresh or shared is decided by that provider.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ConversationDetailViewModel_Factory(Provider<ConversationRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ConversationDetailViewModel get() {
    // The argument order matches newInstance(); because the two parameter types differ, swapping
    // them would fail to compile rather than pass the wrong object.
    return newInstance(repositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static ConversationDetailViewModel_Factory create(
      Provider<ConversationRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ConversationDetailViewModel_Factory(repositoryProvider, savedStateHandleProvider);
  }

  public static ConversationDetailViewModel newInstance(ConversationRepository repository,
      SavedStateHandle savedStateHandle) {
    return new ConversationDetailViewModel(repository, savedStateHandle);
  }
}
