/*
 * Supplies KnowledgeViewModel objects. Each get pulls a DocumentRepository from the held provider
 * and hands it to newInstance, which calls the constructor directly.
 */
package com.priroro.app.features.knowledge.presentation;

import com.priroro.app.features.knowledge.data.DocumentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KnowledgeViewModel_Factory implements Factory<KnowledgeViewModel> {
  private final Provider<DocumentRepository> repositoryProvider;

  public KnowledgeViewModel_Factory(Provider<DocumentRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public KnowledgeViewModel get() {
    // The repository is fetched anew on every call, so two view models share one repository only
    // if the provider returns the same object.
    return newInstance(repositoryProvider.get());
  }

  public static KnowledgeViewModel_Factory create(
      Provider<DocumentRepository> repositoryProvider) {
    return new KnowledgeViewModel_Factory(repositoryProvider);
  }

  public static KnowledgeViewModel newInstance(DocumentRepository repository) {
    return new KnowledgeViewModel(repository);
  }
}
