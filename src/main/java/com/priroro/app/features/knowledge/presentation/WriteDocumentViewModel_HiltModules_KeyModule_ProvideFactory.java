/*
 * Wraps the static KeyModule.provide for WriteDocumentViewModel as a Factory<Boolean>. get returns
 * the boxed result, and create hands out a single instance kept in a lazily loaded holder class.
 */
package com.priroro.app.features.knowledge.presentation;

import dagger.internal.Factory;

public final class WriteDocumentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WriteDocumentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WriteDocumentViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder class is loaded only when create first reads INSTANCE, which defers creating the
     * instance until then.
     */
    private static final WriteDocumentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WriteDocumentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
