/*
 * Registers CustomerDetailViewModel with Hilt under its class key. BindsModule maps that key to
 * the ViewModel binding, and KeyModule maps the same key to the constant true, so the key set can
 * be read without building the view model.
 */
package com.priroro.app.features.customers.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CustomerDetailViewModel_HiltModules {
  private CustomerDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * With no body, this entry reuses the CustomerDetailViewModel binding rather than defining a
     * new way to construct it.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CustomerDetailViewModel.class)
    public abstract ViewModel binds(CustomerDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value never varies; only the class key of the entry matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CustomerDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
