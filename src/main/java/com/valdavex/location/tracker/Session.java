package com.valdavex.location.tracker;

/**
 * Holds the raw token. TokenAuthenticator adds the Bearer prefix when building headers.
 */
interface Session {

  void setToken(String token);

  String getToken();
}
