/*
 * Registers ChecklistViewModel in two Dagger map multibindings keyed lazily by its class.
 * BindsModule maps the key to the view model typed as ViewModel, and KeyModule maps it to true.
 */
package com.priroro.app.features.onboarding.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChecklistViewModel_HiltModules {
  private ChecklistViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChecklistViewModel.class)
    public abstract ViewModel binds(ChecklistViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChecklistViewModel.class)
    public static boolean provide() {
      // The returned value is fixed; the entry records only that the key is present.
      return true;
    }
  }
}
