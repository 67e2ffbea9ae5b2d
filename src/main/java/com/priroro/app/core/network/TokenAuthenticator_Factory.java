/*
 * Builds TokenAuthenticator objects for Dagger. get takes a TokenStorage from its provider and
 * passes it to newInstance, which calls the constructor, so each get returns a new
 * TokenAuthenticator.
 */
package com.priroro.app.core.network;

import com.priroro.app.core.storage.TokenStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TokenAuthenticator_Factory implements Factory<TokenAuthenticator> {
  private final Provider<TokenStorage> tokenStorageProvider;

  public TokenAuthenticator_Factory(Provider<TokenStorage> tokenStorageProvider) {
    this.tokenStorageProvider = tokenStorageProvider;
  }

  @Override
  public TokenAuthenticator get() {
    return newInstance(tokenStorageProvider.get());
  }

  public static TokenAuthenticator_Factory create(Provider<TokenStorage> tokenStorageProvider) {
    return new TokenAuthenticator_Factory(tokenStorageProvider);
  }

  /**
   * Lets a caller that already has a TokenStorage construct the authenticator directly, with no
   * provider involved.
   */
  public static TokenAuthenticator newInstance(TokenStorage tokenStorage) {
    return new TokenAuthenticator(tokenStorage);
  }
}
