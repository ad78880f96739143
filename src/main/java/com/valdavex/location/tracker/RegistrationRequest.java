/*
 * Gson body for AccountApi.register, carrying the hardware id, verification token, name, push
 * token and secret.
 */
package com.valdavex.location.tracker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class RegistrationRequest {
  @Expose
  @SerializedName("uid")
  private String hardwareId;
  @Expose
  @SerializedName("reg_token")
  private String verificationToken;
  @Expose
  @SerializedName("name")
  private String name;
  @Expose
  @SerializedName("type")
  private int deviceType = 2;
  @Expose
  @SerializedName("push_token")
  private String fcmToken;
  @Expose
  @SerializedName("secret")
  private String secret;

  public RegistrationRequest(String verificationToken, String name, String fcmToken, String secret, String hardwareId) {
    this.verificationToken = verificationToken;
    this.name = name;
    this.fcmToken = fcmToken;
    this.secret = secret;
    this.hardwareId = hardwareId;
  }
}
