/*
 * Enters WriteDocumentViewModel, keyed lazily by its class, into two Dagger map multibindings.
 * BindsModule maps that key to the instance seen as a ViewModel, and KeyModule maps the same key
 * to true.
 */
package com.priroro.app.features.knowledge.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WriteDocumentViewModel_HiltModules {
  private WriteDocumentViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WriteDocumentViewModel.class)
    public abstract ViewModel binds(WriteDocumentViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WriteDocumentViewModel.class)
    public static boolean provide() {
      // The value never changes; the key's presence is the information recorded.
      return true;
    }
  }
}
