/*
 * Creates CodeApi from the owner's rxRetrofit, so its calls go through the authenticated client
 * and return Observables.
 */
package com.valdavex.location.tracker;

final class CodeApiProvider implements Lazy.Supplier {

  private final ApiProvider owner;

  CodeApiProvider(ApiProvider owner) {
    this.owner = owner;
  }

  @Override
  public final Object get() {
    return this.owner.rxRetrofit.get().create(CodeApi.class);
  }
}
