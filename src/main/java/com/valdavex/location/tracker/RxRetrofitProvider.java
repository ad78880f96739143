/*
 * Builds the Retrofit behind the account, code, contact, history and realtime APIs: the
 * authenticated client, the shared Gson converter and the RxJava 1 call adapter that lets
 * interfaces return Observables. Running get() also forces authClient into existence.
 */
package com.valdavex.location.tracker;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

final class RxRetrofitProvider implements Lazy.Supplier {

  private final ApiProvider owner;

  RxRetrofitProvider(ApiProvider owner) {
    this.owner = owner;
  }

  @Override
  public final Object get() {
    return new Retrofit.Builder()
        .baseUrl(this.owner.baseUrl)
        .client(this.owner.authClient.get())
        .addConverterFactory(GsonConverterFactory.create(this.owner.gson))
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .build();
  }
}
