/*
 * Inflates the fragment_version_incompatible layout and, when the upgrade_content view is tapped,
 * notifies the host activity through IncompatibleVersionListener. It also reports the screen to
 * analytics when it starts.
 */
package com.valdavex.glt.tracker.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valdavex.location.tracker.TrackerApp;
import com.valdavex.locationshare.R;

public class VersionIncompatibleFragment extends Fragment {
    public interface IncompatibleVersionListener {
        void onIncompatibleVersionNotified();
    }

    private Unbinder unbinder;

    /**
     * The host activity must implement IncompatibleVersionListener, or the cast in this handler
     * throws.
     */
    @OnClick(R.id.upgrade_content)
    protected void onContinue() {
        ((IncompatibleVersionListener)getActivity()).onIncompatibleVersionNotified();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_version_incompatible, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the click listener bound in onCreateView; a second unbind would throw.
        unbinder.unbind();
    }

    public void onStart() {
        super.onStart();
        TrackerApp.getAnalyticsLogger().trackScreen(getActivity(), getClass().getSimpleName());
    }
}
