/*
 * Shared success callback that logs a high-accuracy fix formatted by LocationFormatter; the
 * emitted value must be a Location.
 */
package com.valdavex.location.tracker;

import android.location.Location;

import rx.functions.Action1;

final class HighAccuracyFoundAction implements Action1 {

     static final Action1 INSTANCE = new HighAccuracyFoundAction();

     private HighAccuracyFoundAction() {}

     public final void call(Object obj) {
          Logger.info("PRIORITY_HIGH_ACCURACY location found %s", LocationFormatter.format((Location)obj));
     }
}
