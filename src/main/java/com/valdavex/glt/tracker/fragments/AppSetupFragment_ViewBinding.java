/*
 * Butter Knife binding for AppSetupFragment. The constructor looks up each annotated view in the
 * inflated layout, assigns it to the fragment's field, and routes clicks on upgrade_content to
 * retrySetup. unbind reverses this: it clears those fields and the click listener and drops the
 * fragment reference. A second unbind throws.
 */
package com.valdavex.glt.tracker.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavex.locationshare.R;

public class AppSetupFragment_ViewBinding implements Unbinder {
    private AppSetupFragment target;

    private View retryView;

    public AppSetupFragment_ViewBinding(final AppSetupFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from the layout, with a message that names
        // the field it was meant for.
        target.errorLayout = Utils.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
        target.progressLayout = Utils.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
        target.progressText = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'progressText'", TextView.class);
        target.completedLayout = Utils.findRequiredView(source, R.id.success_text, "field 'completedLayout'");
        target.errorTextView = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorTextView'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        // The view is kept in retryView so unbind can remove its listener later.
        view = Utils.findRequiredView(source, R.id.upgrade_content, "method 'retrySetup'");
        retryView = view;
        // The debouncing listener filters rapid repeated clicks before calling retrySetup.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.retrySetup();
            }
        });
    }

    @Override
    public final void unbind() {
        AppSetupFragment target = this.target;
        // target is null only after an earlier unbind, so unbinding twice fails here instead of
        // clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.errorLayout = null;
        target.progressLayout = null;
        target.progressText = null;
        target.completedLayout = null;
        target.errorTextView = null;
        target.progressBar = null;

        retryView.setOnClickListener(null);
        retryView = null;
    }
}
