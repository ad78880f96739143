/*
 * Contact management endpoints on the authenticated Retrofit; connecting returns the new Contact,
 * and location updates are polled from a timestamp.
 */
package com.valdavex.location.tracker;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ContactApi {

  @GET("my/contacts")
  Observable<List<Contact>> getAllContacts();

  /**
   * With only the Gson converter installed, a String body is sent as a quoted JSON string literal,
   * not as raw text.
   */
  @POST("my/contacts")
  Observable<Contact> connectContactByCode(@Body String contactCode);

  @POST("my/contacts/tokenconnect")
  Observable<Contact> connectContactByToken(@Body String registrationToken);

  @DELETE("my/contacts/{key}")
  Observable<Void> disconnect(@Path("key") String contactKey);

  /**
   * updatedSince goes out as the latest query parameter.
   */
  @GET("my/updates")
  Observable<List<LocationUpdate>> getLocationUpdates(@Query("latest") long updatedSince);
}
