/*
 * An Action0 that completes the Emitter it wraps each time it is invoked. The constructor is
 * private, so instances come only from create.
 */
package com.valdavex.location.tracker;

import rx.Emitter;
import rx.functions.Action0;

final class EmitterCompletionAction implements Action0 {
    private final Emitter emitter;

    private EmitterCompletionAction(Emitter emitter) {
        this.emitter = emitter;
    }

    static Action0 create(Emitter emitter) {
        return new EmitterCompletionAction(emitter);
    }


    @Override
    public final void call() {
        emitter.onCompleted();
    }
}
