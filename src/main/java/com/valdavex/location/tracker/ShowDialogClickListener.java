/*
 * On a tap, asks the owner's lazy holder for the no-internet dialog and shows it.
 */
package com.valdavex.location.tracker;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {

	private final ConnectivityViewHolder owner;

	ShowDialogClickListener(ConnectivityViewHolder owner) {

		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {

		owner.dialog.get().show();
	}
}
