/*
 * Registers CustomersViewModel with Hilt through two modules sharing one class key: a ViewModel
 * map entry bound to the view model, and a boolean map entry set to true that marks the key as
 * available.
 */
package com.priroro.app.features.customers.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CustomersViewModel_HiltModules {
  private CustomersViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The abstract method only declares the map entry and delegates construction to the existing
     * CustomersViewModel binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CustomersViewModel.class)
    public abstract ViewModel binds(CustomersViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * A constant true, since the lookup relies on the key being present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CustomersViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
