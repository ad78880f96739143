/*
 * Deferred step that tells the host activity, through its setup-complete listener, that setup is
 * done.
 */
package com.valdavex.location.tracker;

import com.valdavex.glt.tracker.fragments.AppSetupFragment;

public final class SetupCompleteRunnable implements Runnable {

    private final AppSetupFragment fragment;

    public SetupCompleteRunnable(AppSetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Skipped once the fragment is detached, because getActivity would then return null. The
        // host must implement the listener, or the cast throws.
        if (fragment.isAdded()) {
            ((AppSetupFragment.OnSetupCompleteListener) fragment.getActivity()).onSetupComplete();
        }
    }
}
