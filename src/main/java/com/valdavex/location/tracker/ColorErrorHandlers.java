/*
 * Shared stateless RxJava error callback, used through its single INSTANCE, that logs the
 * throwable when the contact list cannot be loaded.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

public final class ColorErrorHandlers implements Action1<Throwable> {

    public static final Action1<Throwable> INSTANCE = new ColorErrorHandlers();

    private ColorErrorHandlers() {}

    @Override
    public final void call(Throwable throwable) {
        Logger.error(throwable, "Unable to get contact list");
    }
}
