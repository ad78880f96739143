/*
 * Sends the stored user name to the account API. The request runs on the io scheduler, and the
 * result comes back on the main thread to DeviceNameSavedAction or DeviceNameErrorAction.
 */
package com.valdavex.location.tracker;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class DeviceNameUpdater {

     PrefsCredentials profile;
     private final AccountApi api;

     DeviceNameUpdater(PrefsCredentials profile, AccountApi api) {
          this.profile = profile;
          this.api = api;
     }

     public final void saveDeviceName() {
          api.updateName(profile.userPreferences.getName())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new DeviceNameSavedAction(this),
              DeviceNameErrorAction.INSTANCE);
     }
}
