/*
 * The single shared instance is exposed as NO_OP, and the private constructor keeps callers from
 * creating more.
 */
package com.valdavex.location.tracker;

import android.view.View;

/**
 * Click listener that does nothing.
 */
public final class NoOpClickListener implements View.OnClickListener {

    public static final View.OnClickListener NO_OP = new NoOpClickListener();

    private NoOpClickListener() {
    }

    @Override
    public final void onClick(View v) {
    }
}
