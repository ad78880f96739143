package com.valdavex.location.tracker;

import java.io.IOException;

import retrofit2.HttpException;
import retrofit2.Response;

final class AuthInterceptor2 implements akl {

  private final Session session;
  private final Credentials credentials;
  private final Lazy<AuthService> authApi;

  AuthInterceptor2(Session session, Credentials credentials, Lazy<AuthService> authApi) {
    this.session = session;
    this.credentials = credentials;
    this.authApi = authApi;
  }

  // Retries with the current token if the rejected request carried an older one,
  // otherwise fetches a new token first.
  @Override
  public final alk a(alm chain) throws IOException {
    String header = chain.a.a("Authorization");
    // Holding the lock serializes concurrent rejections: the first refreshes the token, later ones
    // see it no longer matches their header and just retry.
    synchronized (this) {
      String currentToken = "Bearer " + session.getToken();
      alk original;
      if (!currentToken.equals(header)) {
        original = chain.a.a().a("Authorization", currentToken).a();
      } else {
        Response<String> authResponse =
            authApi.get().authenticate(new AuthRequest(credentials.getKey(), credentials.getUuid())).execute();
        // Non-2xx replies throw HttpException, which is unchecked, so callers get it instead of an
        // IOException.
        if (!authResponse.isSuccessful()) {
            throw new HttpException(authResponse);
        }
        session.setToken(authResponse.body());
        aow.c("Authentication token received");
        original = chain.a.a().a("Authorization", "Bearer " + session.getToken()).a();
      }
      return original;
    }
  }
}
