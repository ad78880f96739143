/*
 * Shared success callback that logs a low-power location fix via LocationFormatter; the emitted
 * value must be a Location.
 */
package com.valdavex.location.tracker;

import android.location.Location;

import rx.functions.Action1;

final class LowPowerFoundAction implements Action1 {

     static final Action1 INSTANCE = new LowPowerFoundAction();

     private LowPowerFoundAction() {}

     public final void call(Object obj) {
          Logger.info("PRIORITY_LOW_POWER location found %s", LocationFormatter.format((Location)obj));
     }
}
