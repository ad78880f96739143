/*
 * Wraps an emitter in an action that completes it; the contact sync subscription uses it as its
 * completion callback.
 */
package com.valdavex.location.tracker;

import rx.Emitter;
import rx.functions.Action0;

final class EmitterCompleter implements Action0 {
    private final Emitter emitter;

    private EmitterCompleter(Emitter emitter) {
        this.emitter = emitter;
    }

    static Action0 create(Emitter emitter) {
        return new EmitterCompleter(emitter);
    }

    public final void call() {
        this.emitter.onCompleted();
    }
}
