/*
 * Routes debounced clicks on the upgrade_content view to VersionIncompatibleFragment.onContinue.
 * The fragment gets no view fields, so unbind only drops the target and detaches that one
 * listener. A second unbind throws.
 */
package com.valdavex.glt.tracker.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavex.locationshare.R;

public class VersionIncompatibleFragment_ViewBinding implements Unbinder {
    private VersionIncompatibleFragment target;
    private View continueView;

    public VersionIncompatibleFragment_ViewBinding(VersionIncompatibleFragment target, View source) {
        this.target = target;

        View view;

        // The lookup throws with this description if the layout has no upgrade_content view.
        view = Utils.findRequiredView(source, R.id.upgrade_content, "method 'onContinue'");
        continueView = view;
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContinue();
            }
        });
    }

    @Override
    public final void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
            continueView.setOnClickListener(null);
            continueView = null;
        }
    }
}
