/*
 * Shared stateless completion callback for the remote config fetch; it only logs success.
 */
package com.valdavex.location.tracker;

import rx.functions.Action0;

final class RemoteConfigSuccessAction implements Action0 {
    static final Action0 SUCCESS_HANDLER = new RemoteConfigSuccessAction();

    private RemoteConfigSuccessAction() {

    }

    @Override
    public final void call() {
        Logger.info("Remote config fetched");
    }
}
