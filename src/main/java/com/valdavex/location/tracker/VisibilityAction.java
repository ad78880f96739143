/*
 * Shows the connectivity banner only while offline and republishes the state inverted, so the
 * owner's subject emits true when connectivity is lost.
 */
package com.valdavex.location.tracker;

import android.view.View;

import rx.functions.Action1;

public final class VisibilityAction implements Action1<Boolean> {

	private final ConnectivityViewHolder owner;

	public VisibilityAction(ConnectivityViewHolder owner) {
		this.owner = owner;
	}

	@Override
	public final void call(Boolean hasConnectivity) {

		owner.view.setVisibility(hasConnectivity ? View.GONE : View.VISIBLE);
		owner.connectivity.onNext(!hasConnectivity);
	}
}
