package com.valdavex.location.tracker;

import java.util.concurrent.TimeUnit;

/**
 * Logging only, no auth interceptors; plainRetrofit builds AuthService on this client.
 */
final class ClientFactory implements Lazy.Supplier {

  static final Lazy.Supplier INSTANCE = new ClientFactory();

  private ClientFactory() {
  }

  @Override
  public final Object get() {
    return new alh.a()
        .b(TimeUnit.SECONDS)
        .a(TimeUnit.SECONDS)
        .a(new LoggingInterceptor())
        .a();
  }
}
