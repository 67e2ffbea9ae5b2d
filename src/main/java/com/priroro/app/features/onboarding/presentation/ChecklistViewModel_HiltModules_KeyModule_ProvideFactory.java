/*
 * Turns the static KeyModule.provide for ChecklistViewModel into a Factory<Boolean>. get boxes
 * that result, and create returns a single instance held in a nested class.
 */
package com.priroro.app.features.onboarding.presentation;

import dagger.internal.Factory;

public final class ChecklistViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChecklistViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChecklistViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder class is loaded on the first read of INSTANCE, so the single instance is created
     * lazily and thread-safely by class initialisation.
     */
    private static final ChecklistViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChecklistViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
