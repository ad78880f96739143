/*
 * Retrofit endpoint that POSTs an AuthRequest body to the authenticate path and returns the
 * response body as a String.
 */
package com.valdavex.location.tracker;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AuthService {
    @POST("authenticate")
    Call<String> authenticate(@Body AuthRequest authRequest);
}
