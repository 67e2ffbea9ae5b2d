/*
 * Adds AppointmentsViewModel to two Dagger map multibindings keyed by its class: the instance as a
 * ViewModel, and a boolean flag under the same key.
 */
package com.priroro.app.features.appointments.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AppointmentsViewModel_HiltModules {
  private AppointmentsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AppointmentsViewModel.class)
    public abstract ViewModel binds(AppointmentsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The flag returned here is always true and carries no other data.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AppointmentsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
