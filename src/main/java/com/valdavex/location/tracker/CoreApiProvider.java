package com.valdavex.location.tracker;

final class CoreApiProvider implements Lazy.Supplier {

  private final ApiProvider owner;

  CoreApiProvider(ApiProvider owner) {
    this.owner = owner;
  }

  @Override
  public final Object get() {
    // Plain Retrofit, so authenticate() cannot re-enter TokenAuthenticator while it holds its lock.
    return owner.plainRetrofit.get().create(AuthService.class);
  }
}
