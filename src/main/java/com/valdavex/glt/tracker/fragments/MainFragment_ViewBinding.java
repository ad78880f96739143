/*
 * Binds the views of an already inflated layout to a MainFragment's fields and routes clicks on
 * seven of them to the fragment's handler methods, then undoes all of it on unbind. The
 * constructor looks up each view by id in the given root and stores it on the target. For each
 * clickable view it also keeps its own reference, so the listener can be removed later. unbind may
 * run only once after construction; it nulls the target's fields and detaches every listener this
 * class attached.
 */
package com.valdavex.glt.tracker.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavex.historyview.TimelineView;
import com.valdavex.locationshare.R;

/**
 * Keeps the target and one View for each attached click listener. The listener views are held
 * separately because settingsView has no matching field on the target, and because unbind still
 * needs them after it has cleared the target's fields.
 */
public class MainFragment_ViewBinding implements Unbinder {
    private MainFragment target;
    private View findMeView;
    private View zoomInView;
    private View zoomOutView;
    private View warningView;
    private View connectionsView;
    private View connectionsBigView;
    private View settingsView;

    public MainFragment_ViewBinding(MainFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from the layout, and this description
        // names the field and method in that error. A layout without button_my_location therefore
        // fails here, not later through a null field.
        view = Utils.findRequiredView(source, R.id.button_my_location, "field 'findMeButton' and method 'onMyLocationButtonClick'");
        // castView checks that the found view is a Button and fails with a descriptive error if
        // the layout declares another type.
        target.findMeButton = Utils.castView(view, R.id.button_my_location, "field 'findMeButton'", Button.class);
        findMeView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous debounced click
        // has been cleared on the main thread, so a fast double tap calls the handler once.
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMyLocationButtonClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.button_zoom_in, "field 'zoomInButton' and method 'onZoomInButtonClick'");
        target.zoomInButton = Utils.castView(view, R.id.button_zoom_in, "field 'zoomInButton'", Button.class);
        zoomInView = view;
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onZoomInButtonClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.button_zoom_out, "field 'zoomOutButton' and method 'onZoomOutButtonClick'");
        target.zoomOutButton = Utils.castView(view, R.id.button_zoom_out, "field 'zoomOutButton'", Button.class);
        zoomOutView = view;
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onZoomOutButtonClick();
            }
        });

        // These views get fields but no listeners, so unbind only nulls them;
        // findRequiredViewAsType does the lookup and the type check that are done separately
        // above.
        target.tutorialContainer = Utils.findRequiredViewAsType(source, R.id.tutorial_placeholder, "field 'tutorialContainer'", ViewGroup.class);
        target.historyView = Utils.findRequiredViewAsType(source, R.id.historyView, "field 'historyView'", TimelineView.class);
        // interfaceView and bottomSheet are stored as plain View, so no type check is made for
        // them.
        target.interfaceView = Utils.findRequiredView(source, R.id.interface_container, "field 'interfaceView'");
        target.bottomSheet = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'bottomSheet'");
        target.contactTitle = Utils.findRequiredViewAsType(source, R.id.contact_title, "field 'contactTitle'", TextView.class);
        target.contactTime = Utils.findRequiredViewAsType(source, R.id.contact_time, "field 'contactTime'", TextView.class);
        target.contactLocation = Utils.findRequiredViewAsType(source, R.id.contact_location, "field 'contactLocation'", TextView.class);
        target.contactIcon = Utils.findRequiredViewAsType(source, R.id.user_icon_image, "field 'contactIcon'", ImageView.class);
        target.contactText = Utils.findRequiredViewAsType(source, R.id.user_icon_text, "field 'contactText'", TextView.class);
        target.contactLiveProgress = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'contactLiveProgress'", ProgressBar.class);
        target.contactLiveStatus = Utils.findRequiredViewAsType(source, R.id.contact_live_status, "field 'contactLiveStatus'", TextView.class);

        view = Utils.findRequiredView(source, R.id.warning, "field 'warningButton' and method 'showAlertDialog'");
        target.warningButton = Utils.castView(view, R.id.warning, "field 'warningButton'", Button.class);
        warningView = view;
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showAlertDialog();
            }
        });

        target.userLiveStatus = Utils.findRequiredView(source, R.id.user_live_status, "field 'userLiveStatus'");

        view = Utils.findRequiredView(source, R.id.button_connections, "field 'buttonConnections' and method 'onContactListButtonClick'");
        // buttonConnections is a plain View field, so the found view is assigned without castView.
        target.buttonConnections = view;
        connectionsView = view;
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContactListButtonClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.button_connections_big, "field 'buttonConnectionsBig' and method 'onContactListBigButtonClick'");
        target.buttonConnectionsBig = view;
        connectionsBigView = view;
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContactListBigButtonClick();
            }
        });

        // The settings button has no field on the target. Only its listener is wired, and
        // settingsView is the sole reference unbind uses to detach it.
        view = Utils.findRequiredView(source, R.id.button_settings, "method 'onSettingsButtonClick'");
        settingsView = view;
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSettingsButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target to a local so the field can be nulled first while the local still reaches
        // the fragment's fields.
        MainFragment target = this.target;
        // A second call finds target null and throws, so each binding instance can be unbound only
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.findMeButton = null;
            target.zoomInButton = null;
            target.zoomOutButton = null;
            target.tutorialContainer = null;
            target.historyView = null;
            target.interfaceView = null;
            target.bottomSheet = null;
            target.contactTitle = null;
            target.contactTime = null;
            target.contactLocation = null;
            target.contactIcon = null;
            target.contactText = null;
            target.contactLiveProgress = null;
            target.contactLiveStatus = null;
            target.warningButton = null;
            target.userLiveStatus = null;
            target.buttonConnections = null;
            target.buttonConnectionsBig = null;
            // Each anonymous listener captured the constructor's target parameter, not
            // this.target. Clearing the field alone would leave every view still pointing at the
            // fragment, and removing the listeners breaks that link.
            findMeView.setOnClickListener(null);
            findMeView = null;
            zoomInView.setOnClickListener(null);
            zoomInView = null;
            zoomOutView.setOnClickListener(null);
            zoomOutView = null;
            warningView.setOnClickListener(null);
            warningView = null;
            connectionsView.setOnClickListener(null);
            connectionsView = null;
            connectionsBigView.setOnClickListener(null);
            connectionsBigView = null;
            settingsView.setOnClickListener(null);
            settingsView = null;
        }
    }
}
