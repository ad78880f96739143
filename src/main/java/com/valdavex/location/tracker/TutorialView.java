/*
 * Covers the container with a translucent full-size View as soon as it is constructed; one tap
 * removes the layer and runs whatever completion listener is set at that moment. A listener
 * installed after the tap is never run, so TutorialCompletionEmitter has to subscribe before the
 * user can tap.
 */
package com.valdavex.location.tracker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A dimmed layer over the whole placeholder that keeps the screen covered until it is tapped.
 * The tap removes it and tells the completion listener.
 */
public final class TutorialView {
    private final ViewGroup container;
    private final View layer;
    private Runnable completionListener;

    public TutorialView(Activity activity, ViewGroup container) {
        this.container = container;
        this.layer = new View(activity);
        this.layer.setBackgroundColor(0x99000000);
        this.layer.setOnClickListener(v -> complete());
        container.addView(this.layer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    final void setCompletionListener(Runnable listener) {
        this.completionListener = listener;
    }

    private void complete() {
        container.removeView(layer);
        // With no listener set, the tap still removes the layer and the completion goes
        // unreported.
        if (completionListener != null) {
            completionListener.run();
        }
    }
}
