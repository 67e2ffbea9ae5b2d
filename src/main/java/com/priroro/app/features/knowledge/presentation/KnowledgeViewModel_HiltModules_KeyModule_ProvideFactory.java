/*
 * Adapts the static KeyModule.provide to a Factory<Boolean>. get boxes its result, and create
 * returns one shared instance that the nested holder class creates on first use.
 */
package com.priroro.app.features.knowledge.presentation;

import dagger.internal.Factory;

public final class KnowledgeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static KnowledgeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return KnowledgeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder class is loaded only when create first reads INSTANCE, which gives lazy,
     * thread-safe creation of the single instance.
     */
    private static final KnowledgeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KnowledgeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
