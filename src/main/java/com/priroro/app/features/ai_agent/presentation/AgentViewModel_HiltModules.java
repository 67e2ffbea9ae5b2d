/*
 * Holds two Dagger modules keyed by AgentViewModel. BindsModule contributes AgentViewModel as a
 * ViewModel map entry. KeyModule adds a true entry under the same class key to a Boolean map. The
 * private constructors block instantiation.
 */
package com.priroro.app.features.ai_agent.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AgentViewModel_HiltModules {
  private AgentViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AgentViewModel.class)
    public abstract ViewModel binds(AgentViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AgentViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
