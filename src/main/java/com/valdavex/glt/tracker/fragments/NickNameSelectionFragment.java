/*
 * Asks the user for a nickname, stores it in the app's credential preferences, notifies the host
 * activity and hides the keyboard. The save button is enabled only while the text field is
 * non-empty. The keyboard Done action follows the same non-empty rule, and both paths go through
 * saveNickName.
 */
package com.valdavex.glt.tracker.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valdavex.location.tracker.TrackerApp;
import com.valdavex.location.tracker.PrefsCredentials;
import com.valdavex.location.tracker.NickNameEditorActionListener;
import com.valdavex.locationshare.R;

public class NickNameSelectionFragment extends Fragment {
    /**
     * The host activity must implement this: saveNickName casts getActivity() to it, so any other
     * host fails with a ClassCastException.
     */
    public interface NickNameListener {
        void onNickNameProvided();
    }

    @BindView(R.id.nick_name)
    protected EditText nickNameEditText;
    @BindView(R.id.ok_nickname)
    protected Button saveNickNameButton;
    private Unbinder unbinder;

    @OnClick(R.id.ok_nickname)
    protected void onNickNameProvided() {
        saveNickName();
    }

    /**
     * Has no empty check of its own; callers guard it with the disabled button or the length test
     * in onEditorAction.
     */
    private void saveNickName() {
        PrefsCredentials prefsCredentials = TrackerApp.getAppComponent().getCredentials();
        String name = nickNameEditText.getText().toString();
        // The name is stored before the host is notified, so it is in place when the host's
        // callback runs.
        prefsCredentials.userPreferences.setName(name);
        ((NickNameListener)getActivity()).onNickNameProvided();
        // Closes the keyboard through the text field's window token; if the service is null, this
        // step is skipped.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(nickNameEditText.getWindowToken(), 0);
        }
    }

    /**
     * Returns true only for Done with non-empty text, and only then saves. For example, Next, or
     * Done on an empty field, returns false and leaves the action unhandled here.
     */
    public final boolean onEditorAction(int actionId) {
        if (actionId != EditorInfo.IME_ACTION_DONE || nickNameEditText.getText().length() == 0) {
            return false;
        }
        saveNickName();
        return true;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nickname_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Sets the initial enabled state, because the watcher below fires only on later edits.
        saveNickNameButton.setEnabled(nickNameEditText.getText().length() != 0);
        nickNameEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                saveNickNameButton.setEnabled(nickNameEditText.getText().length() != 0);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        nickNameEditText.setOnEditorActionListener(new NickNameEditorActionListener(this));
        return view;
    }

    public void onDestroy() {
        super.onDestroy();
        // Unbinding clears the bound fields and the button's click listener; the binding throws if
        // this runs twice.
        unbinder.unbind();
    }
}
