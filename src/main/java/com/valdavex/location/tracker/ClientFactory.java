/*
 * Stateless supplier for the plain OkHttp client: 30-second connect and read timeouts and request
 * logging, but no auth interceptor or authenticator.
 */
package com.valdavex.location.tracker;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

final class ClientFactory implements Lazy.Supplier {

  /**
   * One shared instance suffices because the supplier holds no state, and the private constructor
   * keeps others from being made.
   */
  static final Lazy.Supplier INSTANCE = new ClientFactory();

  private ClientFactory() {
  }

  @Override
  public final Object get() {
    return new OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(new LoggingInterceptor())
        .build();
  }
}
