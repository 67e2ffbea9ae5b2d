/*
 * Registers ChannelsViewModel with Hilt through two Dagger modules keyed by the same class. One
 * binds the view model into a map of ViewModel values, and the other puts true into a map of
 * booleans under that key.
 */
package com.priroro.app.features.channels.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChannelsViewModel_HiltModules {
  private ChannelsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChannelsViewModel.class)
    public abstract ViewModel binds(ChannelsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true; only the presence of the key in the boolean map carries
     * information.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ChannelsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
