/*
 * Produces TicketApi objects. get takes a Retrofit from the provider and hands it to
 * NetworkModule.INSTANCE.provideTicketApi through the static provideTicketApi, which null-checks
 * the result.
 */
package com.priroro.app.core.di;

import com.priroro.app.features.tickets.data.TicketApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideTicketApiFactory implements Factory<TicketApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideTicketApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TicketApi get() {
    return provideTicketApi(retrofitProvider.get());
  }

  /**
   * Builds a fresh factory on each call; the provider is only stored here and is not queried until
   * get runs.
   */
  public static NetworkModule_ProvideTicketApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideTicketApiFactory(retrofitProvider);
  }

  public static TicketApi provideTicketApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTicketApi(retrofit));
  }
}
