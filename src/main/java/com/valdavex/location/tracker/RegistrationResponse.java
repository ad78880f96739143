package com.valdavex.location.tracker;

/**
 * Nothing here assigns key or code; both stay null unless filled from a response.
 */
public final class RegistrationResponse {
  @pc
  @pe(a = "user_key")
  public String key;
  @pc
  @pe(a = "secret_code")
  public String code;
}
