/*
 * Wraps a reverse geocode of one coordinate pair in an Observable that emits a list of at most one
 * Address.
 */
package com.valdavex.location.tracker;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.util.List;
import java.util.Locale;

import rx.Observable;

/**
 * Reverse geocoding through android.location.Geocoder; the lookup runs when subscribed.
 */
final class AddressLookup {

    private AddressLookup() {
    }

    static Observable<List<Address>> getAddresses(final Context context, final Locale locale, final double latitude, final double longitude) {
        // The blocking Geocoder call runs on whichever thread subscribes, and an IOException it
        // throws reaches subscribers as onError.
        return Observable.fromCallable(() -> new Geocoder(context, locale).getFromLocation(latitude, longitude, 1));
    }
}
