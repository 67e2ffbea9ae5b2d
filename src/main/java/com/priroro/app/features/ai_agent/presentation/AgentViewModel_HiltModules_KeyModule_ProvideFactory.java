package com.priroro.app.features.ai_agent.presentation;

import dagger.internal.Factory;

/**
 * Serves the Boolean that KeyModule.provide contributes, always true, through one shared factory
 * instance.
 */
public final class AgentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive true from provide into a Boolean.
    return provide();
  }

  public static AgentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the same object on every call, created when InstanceHolder is first initialized.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AgentViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AgentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AgentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
