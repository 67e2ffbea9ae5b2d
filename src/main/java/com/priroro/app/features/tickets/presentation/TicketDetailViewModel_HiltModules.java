/*
 * Registers TicketDetailViewModel in Dagger map multibindings, keyed lazily by its class.
 * BindsModule maps the injected instance to that key as a ViewModel, and KeyModule maps the same
 * key to a constant true, so both maps carry matching keys.
 */
package com.priroro.app.features.tickets.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TicketDetailViewModel_HiltModules {
  private TicketDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TicketDetailViewModel.class)
    public abstract ViewModel binds(TicketDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TicketDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
