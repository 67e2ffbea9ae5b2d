/*
 * Registers AnalyticsViewModel in two Dagger map multibindings, both keyed by its class.
 * BindsModule puts the view model itself into the ViewModel map, and KeyModule adds a true flag
 * under the same key so the entry can be found by class.
 */
package com.priroro.app.features.analytics.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AnalyticsViewModel_HiltModules {
  private AnalyticsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AnalyticsViewModel.class)
    public abstract ViewModel binds(AnalyticsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AnalyticsViewModel.class)
    public static boolean provide() {
      // The flag is always true; the map key carries which view model is registered.
      return true;
    }
  }
}
