/*
 * Builds the no-internet alert when asked by the owner's lazy holder. It uses the owner's context
 * and the app-wide pending-intent provider for its buttons.
 */
package com.valdavex.location.tracker;

import android.app.AlertDialog;
import android.content.pm.PackageManager;

import com.valdavex.locationshare.R;

final class NoInternetDialogFactory implements Lazy.Supplier<AlertDialog> {

	private final ConnectivityViewHolder owner;

	NoInternetDialogFactory(ConnectivityViewHolder owner) {
		this.owner = owner;
	}

	@Override
	public final AlertDialog get() {

		final PendingIntentProvider intentProvider = TrackerApp.getAppComponent().getPendingIntentProvider();

		// The Wi-Fi settings button is added unconditionally.
		AlertDialog.Builder alert = new AlertDialog.Builder(owner.context).setTitle(R.string.no_internet).setMessage(R.string.no_internet_explanation).setPositiveButton(R.string.notification_sharing_settings_wifi, new WifiSettingsClickListener(intentProvider));

		// The mobile data settings button is added only when the device reports telephony, so
		// devices without a cellular radio see just the Wi-Fi button.
		if (owner.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
			alert = alert.setNegativeButton(R.string.notification_sharing_settings_mobile, new MobileSettingsClickListener(intentProvider));
		}

		return alert.create();
	}
}
