/*
 * Builds Retrofit on the plain client with the shared Gson and no call adapter, so interfaces
 * created from it cannot return Observables; coreApi uses it to stay outside the auth layer.
 */
package com.valdavex.location.tracker;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

final class PlainRetrofitProvider implements Lazy.Supplier {

  private final ApiProvider owner;

  PlainRetrofitProvider(ApiProvider owner) {
    this.owner = owner;
  }

  @Override
  public final Object get() {
    return new Retrofit.Builder()
        .baseUrl(owner.baseUrl)
        .client(owner.baseClient.get())
        .addConverterFactory(GsonConverterFactory.create(owner.gson))
        .build();
  }
}
