/*
 * Gson result of registration, holding the assigned user key from user_key and a code from
 * secret_code.
 */
package com.valdavex.location.tracker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class RegistrationResponse {
  @Expose
  @SerializedName("user_key")
  public String key;
  @Expose
  @SerializedName("secret_code")
  public String code;
}
