/*
 * Authenticated endpoints that upload the device's LocationFix and fetch a contact's past fixes
 * from a start time sent as the fromTime query.
 */
package com.valdavex.location.tracker;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface LocationHistoryApi {

    @PUT("my/location")
    Observable<Void> reportLocation(@Body LocationFix locationFix);

    @GET("my/contacts/{key}/history")
    Observable<List<LocationFix>> getHistory(@Path("key") String contactKey, @Query("fromTime") long startEpochSeconds);
}
