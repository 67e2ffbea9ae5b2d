/*
 * Makes ConversationDetailViewModel known to Hilt's view-model maps. BindsModule maps its class
 * key to the ViewModel binding, and KeyModule maps the same key to true so the class can be listed
 * without creating the view model.
 */
package com.priroro.app.features.conversations.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ConversationDetailViewModel_HiltModules {
  private ConversationDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The bound instance comes from the ConversationDetailViewModel binding itself; this method
     * only adds the map entry.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ConversationDetailViewModel.class)
    public abstract ViewModel binds(ConversationDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns a constant; the meaningful part is the class key attached to the entry.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ConversationDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
