/*
 * Builds AgentViewModel objects. get pulls an AgentRepository from its provider and passes it to
 * newInstance, which constructs the view model, so every get yields a separate AgentViewModel.
 */
package com.priroro.app.features.ai_agent.presentation;

import com.priroro.app.features.ai_agent.data.AgentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AgentViewModel_Factory implements Factory<AgentViewModel> {
  private final Provider<AgentRepository> repositoryProvider;

  public AgentViewModel_Factory(Provider<AgentRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AgentViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  /**
   * Only stores the repository provider; no repository is resolved until get is called.
   */
  public static AgentViewModel_Factory create(Provider<AgentRepository> repositoryProvider) {
    return new AgentViewModel_Factory(repositoryProvider);
  }

  public static AgentViewModel newInstance(AgentRepository repository) {
    return new AgentViewModel(repository);
  }
}
