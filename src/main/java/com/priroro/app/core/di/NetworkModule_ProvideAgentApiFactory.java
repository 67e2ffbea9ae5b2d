/*
 * Supplies AgentApi objects to Dagger. get asks the Retrofit provider for an instance and passes
 * it to NetworkModule.INSTANCE.provideAgentApi. The static create and provideAgentApi methods let
 * a caller build the factory, or call the module method, without holding an instance.
 */
package com.priroro.app.core.di;

import com.priroro.app.features.ai_agent.data.AgentApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideAgentApiFactory implements Factory<AgentApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideAgentApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AgentApi get() {
    return provideAgentApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideAgentApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideAgentApiFactory(retrofitProvider);
  }

  public static AgentApi provideAgentApi(Retrofit retrofit) {
    // If the module method returns null, checkNotNullFromProvides throws instead of letting the
    // null be injected.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAgentApi(retrofit));
  }
}
