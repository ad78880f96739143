package com.valdavex.location.tracker;

public final class AuthRequest {
  @pc
  @pe(a = "key")
  private String userKey;
  @pc
  @pe(a = "secret")
  private String clientSecret;

  /**
   * AuthInterceptor2 passes credentials.getUuid() as clientSecret.
   */
  public AuthRequest(String userKey, String clientSecret) {
    this.userKey = userKey;
    this.clientSecret = clientSecret;
  }
}
