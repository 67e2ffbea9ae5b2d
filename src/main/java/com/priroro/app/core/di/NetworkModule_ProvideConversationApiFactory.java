/*
 * Supplies ConversationApi objects. get resolves Retrofit from its provider, then the static
 * provideConversationApi passes it to NetworkModule.INSTANCE.provideConversationApi and guards
 * against null. The static create and provideConversationApi methods allow use without first
 * building a factory instance.
 */
package com.priroro.app.core.di;

import com.priroro.app.features.conversations.data.ConversationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideConversationApiFactory implements Factory<ConversationApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideConversationApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ConversationApi get() {
    return provideConversationApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideConversationApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideConversationApiFactory(retrofitProvider);
  }

  public static ConversationApi provideConversationApi(Retrofit retrofit) {
    // checkNotNullFromProvides returns the value unchanged when it is non-null and throws when the
    // module supplied null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideConversationApi(retrofit));
  }
}
