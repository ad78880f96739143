/*
 * An EditTextPreference whose summary shows the current text, optionally through a format string
 * taken from the android:summary attribute. When the dialog is built, its field has all text
 * selected and gets an EditorActionHandler built from this preference and the field. It also gets
 * a watcher that disables OK while the trimmed text is blank. handleEditorAction lets the
 * keyboard's Done key commit the value the way OK does.
 */
package com.valdavex.glt.tracker.common.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.EditTextPreference;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.valdavex.location.tracker.EditorActionHandler;

public class EditTextPreferenceWithSummary extends EditTextPreference {
    /**
     * Read only by the two-argument constructor; it stays null with the one-argument constructor
     * or without the attribute, and then the raw text is the summary. For example, "Name: %s" with
     * text "Bob" gives "Name: Bob".
     */
    private String summaryFormat;

    public EditTextPreferenceWithSummary(Context context) {
        super(context);
    }

    public EditTextPreferenceWithSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.summary});
        summaryFormat = a.getString(0);
        a.recycle();
    }

    /**
     * Editor action handler. Only the IME done action with non-empty text commits: the value is saved as
     * if OK were pressed and the dialog closes.
     */
    public final boolean handleEditorAction(EditText editText, int actionId) {
        // The length check uses the untrimmed text, so whitespace-only text passes here while the
        // watcher below disables OK for it.
        if (actionId == EditorInfo.IME_ACTION_DONE && editText.getText().length() != 0) {
            // Saving goes through the positive-result path first, and then the dialog is closed.
            onDialogClosed(true);
            getDialog().dismiss();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onAddEditTextToDialogView(View dialogView,
                                             EditText editText) {
        super.onAddEditTextToDialogView(dialogView, editText);
        editText.selectAll();
        editText.setOnEditorActionListener(new EditorActionHandler(this, editText));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public final void onTextChanged(
                    CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public final void beforeTextChanged(CharSequence s,
                                                int start, int count, int after) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
                // The dialog can be null before it is shown, and the button can be null before the
                // dialog is created, so both are checked.
                if (getDialog() != null) {
                    final Button okButton = ((AlertDialog) getDialog())
                            .getButton(AlertDialog.BUTTON_POSITIVE);
                    if (okButton != null) {
                        okButton.setEnabled(s != null
                                && !TextUtils.isEmpty(s.toString().trim()));
                    }
                }
            }
        });
    }

    @Override
    public void setText(String text) {
        // The summary is refreshed on every set, including when the stored value is first
        // restored.
        super.setText(text);
        if (summaryFormat == null) {
            setSummary(text);
        } else {
            setSummary(String.format(summaryFormat, text));
        }
    }
}
