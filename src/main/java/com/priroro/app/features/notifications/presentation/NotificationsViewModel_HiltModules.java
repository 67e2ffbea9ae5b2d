/*
 * Places NotificationsViewModel in two Dagger map multibindings under a lazy class key for that
 * type. BindsModule's entry maps the key to the view model exposed as a ViewModel, and KeyModule's
 * entry maps the same key to true.
 */
package com.priroro.app.features.notifications.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NotificationsViewModel_HiltModules {
  private NotificationsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NotificationsViewModel.class)
    public abstract ViewModel binds(NotificationsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NotificationsViewModel.class)
    public static boolean provide() {
      // The constant true carries no data beyond the fact that the key is registered.
      return true;
    }
  }
}
