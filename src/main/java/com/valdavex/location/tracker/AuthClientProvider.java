package com.valdavex.location.tracker;

import java.util.concurrent.TimeUnit;

final class AuthClientProvider implements Lazy.Supplier {

  private final ApiProvider owner;

  AuthClientProvider(ApiProvider owner) {
    this.owner = owner;
  }

  @Override
  public final Object get() {
    alh.a builder = new alh.a()
        .b(TimeUnit.SECONDS)
        .a(TimeUnit.SECONDS)
        .a(new LoggingInterceptor())
        .a(new AuthInterceptor(this.owner));
    // Gets the Lazy itself, so AuthService is only resolved when a new token must be fetched.
    // owner doubles as the Session.
    builder.r = new AuthInterceptor2(owner, owner.credentials, owner.coreApi);
    return builder.a();
  }
}
