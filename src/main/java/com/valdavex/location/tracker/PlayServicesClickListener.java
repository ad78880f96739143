/*
 * Handles a tap on the Play services setup item by checking availability again. If services are
 * still unavailable, it shows the library's own error dialog for that status code.
 */
package com.valdavex.location.tracker;

import android.app.Dialog;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

final class PlayServicesClickListener implements View.OnClickListener {

  private final SetupItemsProvider provider;

  PlayServicesClickListener(SetupItemsProvider provider) {
    this.provider = provider;
  }

  @Override
  public final void onClick(View v) {
    GoogleApiAvailability api = GoogleApiAvailability.getInstance();
    int code = api.isGooglePlayServicesAvailable(provider.activity);
    // If services became available after the list was built, the tap does nothing.
    if (code != ConnectionResult.SUCCESS) {
      Dialog errorDialog = api.getErrorDialog(provider.activity, code, 0);
      errorDialog.show();
    }
  }
}
