/*
 * An OkHttp authenticator for rejected requests. If the session already holds a newer bearer
 * token, the request is resent with it; otherwise the auth API is called synchronously with the
 * stored key and uuid, and the returned token is saved in the session and used for the resend. The
 * AuthService is reached through a Lazy, and the lock on this object makes concurrent rejections
 * wait their turn.
 */
package com.valdavex.location.tracker;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Route;

import java.io.IOException;

import retrofit2.HttpException;
import retrofit2.Response;

final class TokenAuthenticator implements Authenticator {

  private final Session session;
  private final Credentials credentials;
  private final Lazy<AuthService> authApi;

  TokenAuthenticator(Session session, Credentials credentials, Lazy<AuthService> authApi) {
    this.session = session;
    this.credentials = credentials;
    this.authApi = authApi;
  }

  // Retries with the current token if the rejected request carried an older one,
  // otherwise fetches a new token first.
  @Override
  public final Request authenticate(Route route, okhttp3.Response response) throws IOException {
    // Null when the request had no Authorization header; that never equals the current token, so
    // the request is resent with the current one.
    String header = response.request().header("Authorization");
    // Holding the lock serializes concurrent rejections: the first refreshes the token, later ones
    // see it no longer matches their header and just retry.
    synchronized (this) {
      String currentToken = "Bearer " + session.getToken();
      Request request;
      // Example: the request went out with "Bearer A" and the session now holds B. The strings
      // differ, so the request is retried with "Bearer B" and no auth call is made.
      if (!currentToken.equals(header)) {
        request = response.request().newBuilder().header("Authorization", currentToken).build();
      } else {
        // execute runs on the calling OkHttp thread while the lock is held, and an IOException it
        // throws propagates out of authenticate.
        Response<String> authResponse =
            authApi.get().authenticate(new AuthRequest(credentials.getKey(), credentials.getUuid())).execute();
        // Non-2xx replies throw HttpException, which is unchecked, so callers get it instead of an
        // IOException.
        if (!authResponse.isSuccessful()) {
            throw new HttpException(authResponse);
        }
        // Stored before the retry is built, so requests that were rejected meanwhile find the new
        // token when they get the lock.
        session.setToken(authResponse.body());
        Logger.debug("Authentication token received");
        // header replaces any earlier Authorization value, so only the new token is sent.
        request = response.request().newBuilder().header("Authorization", "Bearer " + session.getToken()).build();
      }
      return request;
    }
  }
}
