/*
 * Authenticated realtime endpoints for acknowledging a request, asking to track a contact and
 * posting a location, the last returning a RealtimeReply.
 */
package com.valdavex.location.tracker;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface RealtimeApi {

    @POST("my/realtime/acknowledge")
    Observable<Void> requestConfirmed(@Body String requestId);

    @POST("my/realtime/track")
    Observable<Void> requestTracking(@Body String contactKey);

    @POST("my/realtime/location")
    Observable<RealtimeReply> reportLocation(@Body LocationFix locationFix);
}
