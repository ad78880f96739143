/*
 * Shared error callback that logs a low-power location failure; the value passed must be a
 * Throwable.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class LowPowerErrorAction implements Action1 {

     static final Action1 INSTANCE = new LowPowerErrorAction();

     private LowPowerErrorAction() {}

     public final void call(Object obj) {
          Logger.error((Throwable)obj, "PRIORITY_LOW_POWER location error");
     }
}
