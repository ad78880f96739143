/*
 * Connects AddConnectionsFragment's view fields and click handlers to an inflated layout. The
 * constructor finds each required view by id, assigns the fragment's six view fields and attaches
 * DebouncedClickListener instances that forward to its five click methods, keeping each clicked
 * view in a field. unbind reverses this by clearing the fragment's view fields and the listeners.
 * It works once, and a second call throws IllegalStateException.
 */
package com.valdavex.glt.tracker.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valdavex.glt.tracker.DebouncedClickListener;
import com.valdavex.glt.tracker.ViewUtils;
import com.valdavex.locationshare.R;

public class AddConnectionsFragment_ViewBinding implements Unbinder {
    private AddConnectionsFragment target;

    private View copyButtonView;
    private View backButtonView;
    private View connectButtonView;
    private View shareButtonView;
    private View changeCodeButtonView;

    /**
     * Views that are both a field and a click target are found once, cast into the field, and
     * remembered here so unbind can detach their listeners.
     */
    public AddConnectionsFragment_ViewBinding(final AddConnectionsFragment target, View source) {
        this.target = target;

        View view;
        target.codeEditText = ViewUtils.findRequiredViewAsType(source, R.id.enterCode, "field 'codeEditText'", EditText.class);
        view = ViewUtils.findRequiredView(source, R.id.add_button, "field 'connectButton' and method 'onConnectButtonClick'");
        target.connectButton = ViewUtils.castView(view, R.id.add_button, "field 'connectButton'", Button.class);
        connectButtonView = view;
        // The anonymous listener captures the constructor parameter target and so holds a direct
        // reference to the fragment; unbind removes it to drop that reference.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public final void doClick() {
                target.onConnectButtonClick();
            }
        });
        target.codeTextView = ViewUtils.findRequiredViewAsType(source, R.id.code_text, "field 'codeTextView'", TextView.class);
        target.connectionProgress = ViewUtils.findRequiredViewAsType(source, R.id.connection_progress, "field 'connectionProgress'", ProgressBar.class);
        target.changeCodeProgress = ViewUtils.findRequiredViewAsType(source, R.id.change_code_progress, "field 'changeCodeProgress'", ProgressBar.class);
        view = ViewUtils.findRequiredView(source, R.id.change_code_button, "field 'changeCodeButton' and method 'onChangeCodeButtonClick'");
        target.changeCodeButton = ViewUtils.castView(view, R.id.change_code_button, "field 'changeCodeButton'", Button.class);
        changeCodeButtonView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public final void doClick() {
                target.onChangeCodeButtonClick();
            }
        });
        // The back, copy and share views have no field in the fragment; only a click listener is
        // attached to them.
        view = ViewUtils.findRequiredView(source, R.id.overlay_button_back, "method 'onBackButtonClick'");
        backButtonView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public final void doClick() {
                target.onBackButtonClick();
            }
        });
        view = ViewUtils.findRequiredView(source, R.id.button_copy_code, "method 'onCopyButtonClick'");
        copyButtonView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public final void doClick() {
                target.onCopyButtonClick();
            }
        });
        view = ViewUtils.findRequiredView(source, R.id.button_share_code, "method 'onShareButtonClick'");
        shareButtonView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public final void doClick() {
                target.onShareButtonClick();
            }
        });
    }

    @Override
    public final void unbind() {
        // Reading target into a local and nulling the field before the cleanup means any later
        // call hits the null check and fails fast.
        final AddConnectionsFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.codeEditText = null;
        target.connectButton = null;
        target.codeTextView = null;
        target.connectionProgress = null;
        target.changeCodeProgress = null;
        target.changeCodeButton = null;

        // Listeners are removed through the views stored here, because the fragment's fields were
        // already set to null above.
        connectButtonView.setOnClickListener(null);
        connectButtonView = null;
        changeCodeButtonView.setOnClickListener(null);
        changeCodeButtonView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        copyButtonView.setOnClickListener(null);
        copyButtonView = null;
        shareButtonView.setOnClickListener(null);
        shareButtonView = null;
    }
}
