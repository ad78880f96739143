/*
 * Builds the authenticated OkHttp client behind rxRetrofit, with the same 30-second timeouts and
 * logging as the plain client plus an auth interceptor and a token authenticator.
 */
package com.valdavex.location.tracker;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

final class AuthClientProvider implements Lazy.Supplier {

  private final ApiProvider owner;

  AuthClientProvider(ApiProvider owner) {
    this.owner = owner;
  }

  @Override
  public final Object get() {
    // OkHttp runs application interceptors in the order they are added, so logging sees each
    // request before AuthInterceptor handles it.
    OkHttpClient.Builder builder = new OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(new LoggingInterceptor())
        .addInterceptor(new AuthInterceptor(this.owner));
    // OkHttp calls the authenticator on 401 responses; it gets coreApi, which is built on the
    // plain client, to request tokens.
    builder.authenticator(new TokenAuthenticator(owner, owner.credentials, owner.coreApi));
    return builder.build();
  }
}
