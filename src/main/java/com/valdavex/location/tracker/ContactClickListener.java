/*
 * Forwards a click on a full contact row to the adapter's selection stream. It passes the contact
 * the holder was last bound to at the moment of the click.
 */
package com.valdavex.location.tracker;

import android.view.View;

final class ContactClickListener implements View.OnClickListener {
    private final ContactListAdapter adapter;
    private final ContactListAdapter.ContactViewHolder holder;

    ContactClickListener(ContactListAdapter adapter, ContactListAdapter.ContactViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.emitSelection(holder.contact);
    }
}
