/*
 * Wraps KeyModule.provide() for ConversationDetailViewModel in a Factory<Boolean>. Because the
 * factory holds no state, create() always returns the same instance, and get() autoboxes the
 * constant.
 */
package com.priroro.app.features.conversations.presentation;

import dagger.internal.Factory;

public final class ConversationDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ConversationDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ConversationDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built when the holder class is first initialized, which happens on the first
   * create() call and only once.
   */
  private static final class InstanceHolder {
    private static final ConversationDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConversationDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
