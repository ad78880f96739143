/*
 * Creates ContactApi from the owner's rxRetrofit, so contact calls use the authenticated client
 * and return Observables.
 */
package com.valdavex.location.tracker;

final class ContactApiProvider implements Lazy.Supplier {

  private final ApiProvider owner;

  ContactApiProvider(ApiProvider owner) {
    this.owner = owner;
  }

  @Override
  public final Object get() {
    return this.owner.rxRetrofit.get().create(ContactApi.class);
  }
}
