/*
 * Per-listener callback that ignores the listener it receives and calls loadStatus on the owner.
 */
package com.valdavex.location.tracker;

final class SyncStatusReloadCallback implements Notifier.Action<Object> {
    private final SyncStatusPreferences owner;

    SyncStatusReloadCallback(SyncStatusPreferences owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object listener) {
        owner.loadStatus();
    }
}
