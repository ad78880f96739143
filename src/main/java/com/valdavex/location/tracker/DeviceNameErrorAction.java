/*
 * Error callback for DeviceNameUpdater's upload; it only logs a fixed message and ignores the
 * throwable.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class DeviceNameErrorAction implements Action1 {

     static final Action1 INSTANCE = new DeviceNameErrorAction();

     private DeviceNameErrorAction() {}

     public final void call(Object error) {
          Logger.info("Could not save device name on server");
     }
}
