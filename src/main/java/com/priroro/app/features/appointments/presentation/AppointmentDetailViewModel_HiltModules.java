/*
 * Registers AppointmentDetailViewModel in two Dagger map multibindings keyed by its class. One
 * binds the instance as a ViewModel, and the other adds a presence flag under the same key.
 */
package com.priroro.app.features.appointments.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AppointmentDetailViewModel_HiltModules {
  private AppointmentDetailViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AppointmentDetailViewModel.class)
    public abstract ViewModel binds(AppointmentDetailViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AppointmentDetailViewModel.class)
    public static boolean provide() {
      // The value is always true; only the key matters for the lookup.
      return true;
    }
  }
}
