/*
 * Success callback for the device-name upload: it marks the name as saved in the updater's
 * profile, then logs.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class DeviceNameSavedAction implements Action1 {

     private final DeviceNameUpdater updater;

     DeviceNameSavedAction(DeviceNameUpdater updater) {
          this.updater = updater;
     }

     public final void call(Object ignored) {
          this.updater.profile.markNameSaved();

          Logger.info("User name saved on server");
     }
}
