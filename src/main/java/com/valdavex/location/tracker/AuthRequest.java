/*
 * Gson body for a token request, serialized as a JSON object with the fields key and secret.
 */
package com.valdavex.location.tracker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AuthRequest {
  @Expose
  @SerializedName("key")
  private String userKey;
  @Expose
  @SerializedName("secret")
  private String clientSecret;

  /**
   * TokenAuthenticator passes credentials.getUuid() as clientSecret.
   */
  public AuthRequest(String userKey, String clientSecret) {
    this.userKey = userKey;
    this.clientSecret = clientSecret;
  }
}
