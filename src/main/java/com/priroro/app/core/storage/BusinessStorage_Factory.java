/*
 * Creates BusinessStorage objects. get fetches a Context from the provider and hands it to
 * newInstance, which invokes the BusinessStorage constructor.
 */
package com.priroro.app.core.storage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BusinessStorage_Factory implements Factory<BusinessStorage> {
  private final Provider<Context> contextProvider;

  public BusinessStorage_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BusinessStorage get() {
    // Each call constructs a new BusinessStorage; any single shared instance must come from
    // scoping outside this class.
    return newInstance(contextProvider.get());
  }

  public static BusinessStorage_Factory create(Provider<Context> contextProvider) {
    return new BusinessStorage_Factory(contextProvider);
  }

  public static BusinessStorage newInstance(Context context) {
    return new BusinessStorage(context);
  }
}
