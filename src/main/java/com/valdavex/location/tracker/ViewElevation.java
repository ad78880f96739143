/*
 * Gives a view a state-driven elevation, animated over the design library's app-bar duration.
 */
package com.valdavex.location.tracker;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.support.design.R;
import android.view.View;

public final class ViewElevation {

    private static final int[] STATE_LIST_ANIMATOR_ATTRS = { android.R.attr.stateListAnimator };

    public static void applyElevation(View view, float dpElevation) {
        int duration = view.getResources().getInteger(R.integer.app_bar_elevation_anim_duration);
        StateListAnimator stateListAnimator = new StateListAnimator();
        // StateListAnimator uses the first state that matches. An enabled, collapsible view that
        // is not collapsed drops to elevation 0; the minus sign requires state_collapsed to be
        // absent.
        stateListAnimator.addState(new int[] {android.R.attr.enabled, R.attr.state_collapsible, -R.attr.state_collapsed},
                ObjectAnimator.ofFloat(view, "elevation", 0f).setDuration(duration));
        // Any other enabled view animates to dpElevation.
        stateListAnimator.addState(new int[]{android.R.attr.enabled},
                ObjectAnimator.ofFloat(view, "elevation", dpElevation).setDuration(duration));
        // The empty state set matches everything left, so a disabled view jumps to 0 with no
        // animation.
        stateListAnimator.addState(new int[0],
                ObjectAnimator.ofFloat(view, "elevation", 0f).setDuration(0));
        view.setStateListAnimator(stateListAnimator);
    }
}
