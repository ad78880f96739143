/*
 * Disconnects selectedContact when the user confirms the dialog. The name is read first, so both
 * result messages use it even if selectedContact changes later. toCompletable keeps only
 * completion or error, and both are delivered on the main thread, where toasts can be shown.
 */
package com.valdavex.location.tracker;

import android.content.DialogInterface;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

final class DisconnectConfirmListener implements DialogInterface.OnClickListener {
    private final ContactListAdapter adapter;

    DisconnectConfirmListener(ContactListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final String name = adapter.selectedContact.getParsedName().toString();
        Observable.create(new ContactDisconnectSubscriber(adapter.repository, adapter.selectedContact), Emitter.BackpressureMode.BUFFER)
                .toCompletable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisconnectSuccessListener(adapter, name), new DisconnectFailureListener(adapter, name));
    }
}
