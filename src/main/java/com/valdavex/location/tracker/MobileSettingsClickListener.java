/*
 * A dialog button listener that opens the system data roaming settings screen. It wraps the intent
 * in an activity PendingIntent built from the provider's context and sends it.
 */
package com.valdavex.location.tracker;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system mobile network settings, as WifiSettingsClickListener opens the Wi-Fi ones.
 */
final class MobileSettingsClickListener implements DialogInterface.OnClickListener {

	private final PendingIntentProvider intentProvider;

	MobileSettingsClickListener(PendingIntentProvider intentProvider) {

		this.intentProvider = intentProvider;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		try {
			// With request code 0 and no flags, an existing matching PendingIntent is reused
			// rather than duplicated. send(0) passes result code 0.
			PendingIntent.getActivity(intentProvider.context, 0, new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS), 0).send(0);
		} catch (PendingIntent.CanceledException e) {
			// a cancelled intent is ignored
		}
	}
}
