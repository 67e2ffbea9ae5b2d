/*
 * Registers KnowledgeViewModel under its own class as a lazy map key in two Dagger map
 * multibindings. BindsModule puts the instance, typed as ViewModel, into one map, and KeyModule
 * puts true into the other under the same key.
 */
package com.priroro.app.features.knowledge.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class KnowledgeViewModel_HiltModules {
  private KnowledgeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(KnowledgeViewModel.class)
    public abstract ViewModel binds(KnowledgeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(KnowledgeViewModel.class)
    public static boolean provide() {
      // The value is constant, so for this key the entry's presence is all the map conveys.
      return true;
    }
  }
}
