package com.valdavex.location.tracker;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the system Wi-Fi settings through a PendingIntent kept on the shared provider.
 */
final class WifiSettingsClickListener implements DialogInterface.OnClickListener {

	private final PendingIntentProvider wifiSettings;

	WifiSettingsClickListener(PendingIntentProvider wifiSettings) {

		this.wifiSettings = wifiSettings;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		try {
			// the intent is created on first use and reused afterwards
			if (wifiSettings.wifiIntent == null) {
				// Request code 0 and flags 0 are passed.
				wifiSettings.wifiIntent = PendingIntent.getActivity(wifiSettings.context, 0, new Intent("android.settings.WIFI_SETTINGS"), 0);
			}
			// The intent is sent with result code 0.
			wifiSettings.wifiIntent.send(0);
		} catch (PendingIntent.CanceledException e) {
			// a cancelled intent is ignored
		}
	}
}
