package com.valdavex.location.tracker;

public final class RegistrationRequest {
  @pc
  @pe(a = "uid")
  private String hardwareId;
  @pc
  @pe(a = "reg_token")
  private String verificationToken;
  @pc
  @pe(a = "name")
  private String name;
  /**
   * Always sent as 2; no constructor argument sets it.
   */
  @pc
  @pe(a = "type")
  private int deviceType = 2;
  @pc
  @pe(a = "push_token")
  private String fcmToken;
  @pc
  @pe(a = "secret")
  private String secret;

  /**
   * hardwareId comes last here although it is the first field.
   */
  public RegistrationRequest(String verificationToken, String name, String fcmToken, String secret, String hardwareId) {
    this.verificationToken = verificationToken;
    this.name = name;
    this.fcmToken = fcmToken;
    this.secret = secret;
    this.hardwareId = hardwareId;
  }
}
