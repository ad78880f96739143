/*
 * Keeps a list of back stack entry names in step with the FragmentManager. On each back stack
 * change, entries gone from the end are reported as closed and new entries as opened. The overlay
 * wrapper then fades in when the stack goes from empty to non-empty, and fades out when it
 * empties. The constructor builds both alpha animators, restores the name list on a recreated
 * activity, sets the first visibility without animation, and registers itself as the back stack
 * listener.
 */
package com.valdavex.location.tracker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Shows the overlay while the fragment back stack holds overlays, fading its wrapper in and out,
 * and tells the listener which overlay opened or closed.
 */
public final class OverlayManager implements FragmentManager.OnBackStackChangedListener {

    public interface OverlayListener {
        void onFragmentOpened(String fragmentTag);

        void onFragmentClosed(String fragmentTag);

        void onOverlayShown();

        void onOverlayHidden();
    }

    final FragmentManager fragmentManager;
    final ViewGroup container;
    final Animator showAnimator;
    final Animator hideAnimator;
    /**
     * The fragment now in the overlay container, or null when the stack is empty; it is refreshed
     * on every back stack change.
     */
    Fragment currentFragment;

    private final OverlayListener listener;
    private final View wrapper;
    /**
     * Names of the back stack entries seen so far, oldest first.
     */
    private final ArrayList<String> openNames = new ArrayList<>();

    OverlayManager(Activity activity, OverlayListener listener, View overlay, View wrapper,
                   FragmentManager fragmentManager, boolean firstRun) {
        this.listener = listener;
        this.container = (ViewGroup) overlay;
        this.wrapper = wrapper;
        this.fragmentManager = fragmentManager;
        // The platform's short animation time, so both fades last the same duration as defined by
        // the system.
        long duration = activity.getResources().getInteger(android.R.integer.config_shortAnimTime);
        showAnimator = ObjectAnimator.ofFloat(wrapper, View.ALPHA, 0f, 1f).setDuration(duration);
        hideAnimator = ObjectAnimator.ofFloat(wrapper, View.ALPHA, 1f, 0f).setDuration(duration);
        // The wrapper becomes GONE only once the fade has finished, so it stays drawn while it
        // fades out.
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                OverlayManager.this.wrapper.setVisibility(View.GONE);
            }
        });
        // A first run has no overlays to restore; a recreated activity gets its back stack back.
        if (!firstRun) {
            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                openNames.add(fragmentManager.getBackStackEntryAt(i).getName());
            }
            // Picks up the fragment restored into the container, so currentFragment matches the
            // stack before any change event arrives.
            currentFragment = fragmentManager.findFragmentById(container.getId());
        }
        // No animation here: a restored non-empty stack shows the wrapper at once, and an empty
        // one keeps it gone.
        wrapper.setVisibility(openNames.isEmpty() ? View.GONE : View.VISIBLE);
        // Registered last, after the name list is filled, so the first change is compared against
        // the restored state.
        fragmentManager.addOnBackStackChangedListener(this);
    }

    @Override
    public void onBackStackChanged() {
        int count = fragmentManager.getBackStackEntryCount();
        // Taken before the loops change the list, so it describes the state before this change.
        // Going from 2 entries to 3 therefore triggers neither fade.
        boolean wasShown = !openNames.isEmpty();
        while (openNames.size() > count) {
            // Example: with names [a, b, c] and a count of 1, c and then b are reported closed,
            // newest first.
            listener.onFragmentClosed(openNames.remove(openNames.size() - 1));
        }
        while (openNames.size() < count) {
            // Example: with names [a] and a count of 3, entries 1 and 2 are read and reported
            // opened in stack order.
            String name = fragmentManager.getBackStackEntryAt(openNames.size()).getName();
            openNames.add(name);
            listener.onFragmentOpened(name);
        }
        currentFragment = count == 0 ? null : fragmentManager.findFragmentById(container.getId());
        if (count > 0 && !wasShown) {
            // Cancelling also runs the hide animator's end listener, which sets GONE, so VISIBLE
            // must be set after this call, not before it.
            hideAnimator.cancel();
            wrapper.setVisibility(View.VISIBLE);
            showAnimator.start();
            listener.onOverlayShown();
        } else if (count == 0 && wasShown) {
            showAnimator.cancel();
            hideAnimator.start();
            // The listener hears onOverlayHidden as the fade starts, before the wrapper is gone.
            listener.onOverlayHidden();
        }
    }

    /**
     * Lays the overlay out again, as after a configuration change.
     */
    void refreshLayout() {
        // Only asks for a new layout pass; the back stack, the names and the animators are
        // untouched.
        wrapper.requestLayout();
    }
}
