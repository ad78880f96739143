/*
 * Wires a NickNameSelectionFragment to its layout. It stores the text field and save button on the
 * fragment and routes debounced clicks on the button to onNickNameProvided. unbind clears both
 * fields and the listener, and it can run only once.
 */
package com.valdavex.glt.tracker.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavex.locationshare.R;

public class NickNameSelectionFragment_ViewBinding implements Unbinder {
    private NickNameSelectionFragment target;
    private View saveNickNameView;

    public NickNameSelectionFragment_ViewBinding(NickNameSelectionFragment target, View source) {
        this.target = target;

        View view;
        // Throws with this description if nick_name is missing from the layout or is not an
        // EditText.
        target.nickNameEditText = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickNameEditText'", EditText.class);

        view = Utils.findRequiredView(source, R.id.ok_nickname, "field 'saveNickNameButton' and method 'onNickNameProvided'");
        target.saveNickNameButton = Utils.castView(view, R.id.ok_nickname, "field 'saveNickNameButton'", Button.class);
        saveNickNameView = view;
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNickNameProvided();
            }
        });
    }

    @Override
    public final void unbind() {
        NickNameSelectionFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.nickNameEditText = null;
            target.saveNickNameButton = null;
            // The anonymous listener captured the fragment, so removing it leaves the button with
            // no reference to the fragment.
            saveNickNameView.setOnClickListener(null);
            saveNickNameView = null;
        }
    }
}
