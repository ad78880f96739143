/*
 * Bridges a Play services task failure into an Rx emitter, ending the stream with the task's
 * exception as its error.
 */
package com.valdavex.location.tracker;

import com.google.android.gms.tasks.OnFailureListener;

import rx.Emitter;

final class OnFailureEmitter implements OnFailureListener {

    private final Emitter emitter;

    private OnFailureEmitter(Emitter emitter) {
        this.emitter = emitter;
    }

    static OnFailureListener create(Emitter emitter) {
        return new OnFailureEmitter(emitter);
    }

    @Override
    public final void onFailure(Exception e) {
        emitter.onError(e);
    }
}
