/*
 * Bridges a successful Play services task result into an Rx emitter.
 */
package com.valdavex.location.tracker;

import com.google.android.gms.tasks.OnSuccessListener;

import rx.Emitter;

final class OnSuccessEmitter<T> implements OnSuccessListener<T> {

    private final Emitter<T> emitter;

    OnSuccessEmitter(Emitter<T> emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onSuccess(T result) {
        // Emits the single result and then completes, so the stream carries exactly one value.
        emitter.onNext(result);
        emitter.onCompleted();
    }
}
