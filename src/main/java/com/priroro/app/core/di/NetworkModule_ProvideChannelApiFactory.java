/*
 * Yields ChannelApi objects for injection. get fetches a Retrofit and routes it through the static
 * provideChannelApi, which calls NetworkModule.INSTANCE.provideChannelApi and rejects a null
 * result. create is the entry point that builds the factory around a provider.
 */
package com.priroro.app.core.di;

import com.priroro.app.features.channels.data.ChannelApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideChannelApiFactory implements Factory<ChannelApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideChannelApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ChannelApi get() {
    // Nothing is cached here, so each call asks the provider again and calls the module method
    // again; whether Retrofit is shared depends on that provider.
    return provideChannelApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideChannelApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideChannelApiFactory(retrofitProvider);
  }

  public static ChannelApi provideChannelApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideChannelApi(retrofit));
  }
}
