/*
 * Holds a connectivity banner view, shows a no-internet dialog when the banner is tapped, and
 * exposes a subject for the offline state.
 */
package com.valdavex.location.tracker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import rx.Subscription;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.Subscriptions;

public final class ConnectivityViewHolder {

	/**
	 * Replays the latest value to new subscribers. VisibilityAction pushes true here when
	 * connectivity is lost.
	 */
	public final BehaviorSubject<Boolean> connectivity = BehaviorSubject.create();

	final Context context;
	final View view;

	/**
	 * Starts as an already-unsubscribed placeholder, so it can be unsubscribed before any feed is
	 * attached.
	 */
	public Subscription feedSubscription = Subscriptions.unsubscribed();
	final Lazy<AlertDialog> dialog = Lazy.of(new NoInternetDialogFactory(this));

	public ConnectivityViewHolder(View itemView) {

		context = itemView.getContext();
		view = itemView;

		itemView.setOnClickListener(new ShowDialogClickListener(this));

	}
}
