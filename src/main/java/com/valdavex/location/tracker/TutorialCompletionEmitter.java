/*
 * Turns TutorialView's tap-to-finish callback into an Rx completion: each subscription installs
 * its emitter's onCompleted as the view's listener and removes it again on unsubscribe.
 */
package com.valdavex.location.tracker;

import rx.Emitter;
import rx.functions.Action1;

/**
 * Completes the stream when the tutorial is done; unsubscribing stops listening.
 */
public final class TutorialCompletionEmitter implements Action1<Emitter<Object>> {
    private final TutorialView view;

    public TutorialCompletionEmitter(TutorialView view) {
        this.view = view;
    }

    @Override
    public final void call(Emitter<Object> emitter) {
        // The view holds a single listener, so a later subscription replaces an earlier one's.
        view.setCompletionListener(emitter::onCompleted);
        emitter.setCancellation(() -> view.setCompletionListener(null));
    }
}
