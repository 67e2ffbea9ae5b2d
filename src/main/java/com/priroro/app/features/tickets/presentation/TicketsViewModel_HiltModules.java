/*
 * Registers TicketsViewModel in Dagger map multibindings, using the class itself as a lazy key.
 * BindsModule binds the injected instance as a ViewModel entry, and KeyModule contributes a
 * constant true entry under the identical key, so the two maps stay aligned.
 */
package com.priroro.app.features.tickets.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TicketsViewModel_HiltModules {
  private TicketsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TicketsViewModel.class)
    public abstract ViewModel binds(TicketsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TicketsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
