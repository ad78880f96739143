/*
 * Declares the account endpoints as a Retrofit interface whose RxJava 1 Observable return types
 * need the RxJava call adapter, so ApiProvider builds it from rxRetrofit and its calls run through
 * the authenticating client. Paths are relative and resolve against the configured base URL.
 */
package com.valdavex.location.tracker;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import rx.Observable;

public interface AccountApi {

  @POST("register")
  Observable<RegistrationResponse> register(@Body RegistrationRequest request);

  /**
   * Same path as register, but a GET that sends the device type and push token as query parameters
   * instead of a body.
   */
  @GET("register")
  Observable<Void> requestVerification(@Query("deviceType") int deviceType, @Query("pushToken") String pushToken);

  @GET("my/link")
  Observable<String> getConnectionLink();

  @PUT("my/name")
  Observable<Void> updateName(@Body String name);

  @PUT("my/uid")
  Observable<Void> updateHardwareId(@Body String hwId);

  @PUT("my/token")
  Observable<Void> updateToken(@Body String token);

  @PUT("my/version")
  Observable<Void> upgradeDeviceType(@Body int deviceType);
}
