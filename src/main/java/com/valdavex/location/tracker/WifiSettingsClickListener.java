/*
 * Dialog button handler that opens the system Wi-Fi settings through a pending intent cached on
 * the shared provider.
 */
package com.valdavex.location.tracker;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class WifiSettingsClickListener implements DialogInterface.OnClickListener {

	private final PendingIntentProvider intentProvider;

	WifiSettingsClickListener(PendingIntentProvider intentProvider) {

		this.intentProvider = intentProvider;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		try {
			// the intent is created on first use and reused afterwards
			if (intentProvider.wifiIntent == null) {
				// The intent is created with request code 0 and no flags, and it is stored on the
				// provider so other listeners sharing that provider reuse it.
				intentProvider.wifiIntent = PendingIntent.getActivity(intentProvider.context, 0, new Intent(Settings.ACTION_WIFI_SETTINGS), 0);
			}
			// send throws CanceledException if the intent has been cancelled, and in that case the
			// tap does nothing.
			intentProvider.wifiIntent.send(0);
		} catch (PendingIntent.CanceledException e) {
			// a cancelled intent is ignored
		}
	}
}
