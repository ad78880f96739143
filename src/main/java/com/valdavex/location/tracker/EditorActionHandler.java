/*
 * Routes soft-keyboard editor actions from a text field to its EditTextPreferenceWithSummary,
 * passing the field and the action id and returning the preference's answer.
 */
package com.valdavex.location.tracker;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.valdavex.glt.tracker.common.ui.EditTextPreferenceWithSummary;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
  private final EditTextPreferenceWithSummary preference;
  private final EditText editText;

  public EditorActionHandler(EditTextPreferenceWithSummary preference, EditText editText) {
    this.preference = preference;
    this.editText = editText;
  }

  @Override
  public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
    // The view and key event are ignored; a true result tells the TextView the action was
    // consumed.
    return this.preference.handleEditorAction(this.editText, actionId);
  }
}
