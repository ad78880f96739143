/*
 * Swaps the fragment shown in the main frame for the given one, using slow fade animations. Each
 * replace call builds and commits its own transaction.
 */
package com.valdavex.location.tracker;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.valdavex.locationshare.R;

public final class FragmentReplacer {
    private final int containerId;
    private final FragmentManager fragmentManager;
    private final Fragment fragment;

    public FragmentReplacer(FragmentManager fragmentManager, Fragment fragment) {
        this.fragmentManager = fragmentManager;
        this.containerId = R.id.main_frame;
        this.fragment = fragment;
    }

    public void replace() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Custom animations apply only to operations added after them, so they are set before
        // replace.
        transaction.setCustomAnimations(R.animator.fade_in_slow, R.animator.fade_out_slow);
        transaction.replace(containerId, fragment);
        // commit schedules the change rather than running it now, and throws if the activity state
        // was already saved.
        transaction.commit();
    }
}
