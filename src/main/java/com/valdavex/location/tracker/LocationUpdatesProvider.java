/*
 * Wraps LocationManager.requestLocationUpdates in an Observable that is set up anew for each
 * subscription. Each subscriber gets its own listener that forwards fixes to the emitter, and
 * unsubscribing removes that listener. The play-services LocationRequest supplies the provider
 * choice, through its priority, and the minimum time between updates, through its interval.
 */
package com.valdavex.location.tracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

import rx.Emitter;
import rx.Observable;

/**
 * Location updates from the system LocationManager as an Observable. The request's priority picks
 * the provider: high accuracy the GPS, any other the network.
 */
public class LocationUpdatesProvider {

    /**
     * Public, so other code can reach the same LocationManager.
     */
    public final LocationManager client;

    public LocationUpdatesProvider(Context context) {
        this.client = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Listens from subscription until unsubscription, at the request's interval, on the main
     * looper.
     */
    @SuppressLint("MissingPermission")
    public final Observable<Location> locationUpdates(final LocationRequest request) {
        // create runs this block on every subscription, so two subscribers register two listeners.
        // BUFFER keeps every fix for a slow consumer instead of dropping any.
        return Observable.create(emitter -> {
            final LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Fixes are only ever passed on with onNext; nothing here completes the stream
                    // or signals an error.
                    emitter.onNext(location);
                }

                // Status and provider on/off changes are ignored, so a disabled provider just
                // stops the fixes and the stream stays open.
                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            // Set before requesting updates, so the listener is removed even if the subscriber
            // leaves right after subscribing.
            emitter.setCancellation(() -> client.removeUpdates(listener));
            // A minimum distance of 0 means fixes arrive by time alone, whether or not the device
            // moved. Callbacks come on the main looper, so onNext runs on the main thread.
            client.requestLocationUpdates(providerFor(request.getPriority()), request.getInterval(), 0f, listener, Looper.getMainLooper());
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Any priority other than PRIORITY_HIGH_ACCURACY, such as balanced power or low power, maps to
     * the network provider.
     */
    static String providerFor(int priority) {
        return priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
    }
}
