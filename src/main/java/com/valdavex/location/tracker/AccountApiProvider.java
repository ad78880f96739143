/*
 * Creates AccountApi from the owner's rxRetrofit, so its calls use the authenticated client and
 * the RxJava adapter, and running get() forces both into existence.
 */
package com.valdavex.location.tracker;

final class AccountApiProvider implements Lazy.Supplier {

  private final ApiProvider owner;

  AccountApiProvider(ApiProvider owner) {
    this.owner = owner;
  }

  @Override
  public final Object get() {
    return this.owner.rxRetrofit.get().create(AccountApi.class);
  }
}
