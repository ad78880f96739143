/*
 * Forwards a tap on a compact avatar to the adapter's selection stream. It passes the contact the
 * holder was last bound to.
 */
package com.valdavex.location.tracker;

import android.view.View;

final class MiniItemClickListener implements View.OnClickListener {
    private final MiniContactAdapter adapter;
    private final MiniContactAdapter.MiniViewHolder holder;

    MiniItemClickListener(MiniContactAdapter adapter, MiniContactAdapter.MiniViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.emitSelection(holder.contact);
    }
}
