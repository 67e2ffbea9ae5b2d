/*
 * Produces BusinessApi objects. get pulls a Retrofit from the injected provider and hands it to
 * NetworkModule.INSTANCE.provideBusinessApi, whose result is checked for null. create wraps a
 * provider into a new factory, and provideBusinessApi serves callers that already hold a Retrofit.
 */
package com.priroro.app.core.di;

import com.priroro.app.features.onboarding.data.BusinessApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideBusinessApiFactory implements Factory<BusinessApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideBusinessApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BusinessApi get() {
    return provideBusinessApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideBusinessApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideBusinessApiFactory(retrofitProvider);
  }

  public static BusinessApi provideBusinessApi(Retrofit retrofit) {
    // A null from provideBusinessApi becomes a NullPointerException here, so consumers never
    // receive a null BusinessApi.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideBusinessApi(retrofit));
  }
}
