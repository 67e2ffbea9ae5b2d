/*
 * Hands Dagger the UsageBannerViewModel key flag through a Factory, and create() always returns
 * the one shared instance.
 */
package com.priroro.app.features.billing.presentation;

import dagger.internal.Factory;

public final class UsageBannerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UsageBannerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UsageBannerViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder builds the shared instance lazily, the first time create() reads it, and the JVM
   * runs this only once.
   */
  private static final class InstanceHolder {
    private static final UsageBannerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UsageBannerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
