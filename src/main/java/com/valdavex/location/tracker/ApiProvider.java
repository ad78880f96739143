/*
 * Wires the networking stack and holds the session token. Two chains of Lazy values share its base
 * URL, credentials and Gson: baseClient feeds plainRetrofit and coreApi, while authClient feeds
 * rxRetrofit, which backs the account, code, contact, history and realtime APIs. Suppliers read
 * the owner's fields only when their get() runs, so the field initializers can capture this before
 * the constructor assigns baseUrl, credentials and gson. setToken and getToken implement Session
 * for AuthInterceptor and TokenAuthenticator, which are handed this object.
 */
package com.valdavex.location.tracker;

import com.google.gson.Gson;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiProvider implements Session {
  String baseUrl;
  Credentials credentials;
  Gson gson;

  final Lazy<OkHttpClient> baseClient = Lazy.of(ClientFactory.INSTANCE);
  final Lazy<Retrofit> plainRetrofit = Lazy.of(new PlainRetrofitProvider(this));
  /**
   * Built on the plain client, so token requests bypass the auth interceptor and authenticator.
   */
  final Lazy<AuthService> coreApi = Lazy.of(new CoreApiProvider(this));
  final Lazy<OkHttpClient> authClient = Lazy.of(new AuthClientProvider(this));
  final Lazy<Retrofit> rxRetrofit = Lazy.of(new RxRetrofitProvider(this));
  public final Lazy<CodeApi> codeApi = Lazy.of(new CodeApiProvider(this));

  private final Lazy<AccountApi> accountApi = Lazy.of(new AccountApiProvider(this));
  public final Lazy<ContactApi> contactApi = Lazy.of(new ContactApiProvider(this));
  private final Lazy<LocationHistoryApi> historyApi = Lazy.of(new LocationHistoryApiProvider(this));
  private final Lazy<RealtimeApi> realtimeApi = Lazy.of(new RealtimeApiProvider(this));

  public ApiProvider(String baseUrl, Credentials credentials, Gson gson) {
    this.baseUrl = baseUrl;
    this.credentials = credentials;
    this.gson = gson;
  }

  public final AccountApi accountApi() {
    return accountApi.get();
  }

  private String token;

  @Override
  public final void setToken(String token) {
    this.token = token;
  }

  public final LocationHistoryApi historyApi() {
    return historyApi.get();
  }

  public final RealtimeApi realtimeApi() {
    return realtimeApi.get();
  }

  @Override
  public final String getToken() {
    return token;
  }
}
