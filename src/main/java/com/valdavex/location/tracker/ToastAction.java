/*
 * Shows a fixed message as a long toast with the messaging service as context. A toast needs a
 * thread with a Looper, so this must run on such a thread.
 */
package com.valdavex.location.tracker;

import android.widget.Toast;

import com.valdavex.glt.tracker.services.FcmMessagingService;

import rx.functions.Action0;

public final class ToastAction implements Action0 {

	private final FcmMessagingService context;
	private final String message;

	public ToastAction(FcmMessagingService context, String message) {

		this.context = context;
		this.message = message;
	}

	@Override
	public final void call() {

		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
