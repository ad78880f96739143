/*
 * Reads the user's current code with GET and asks the server for a new one with POST on the same
 * path, each emitting the code as a string.
 */
package com.valdavex.location.tracker;

import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface CodeApi {

  @GET("my/code")
  Observable<String> getCurrentCode();

  @POST("my/code")
  Observable<String> generateNewCode();
}
