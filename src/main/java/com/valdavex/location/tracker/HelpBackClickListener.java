/*
 * Back-button handler for the help overlay: it has the host activity close the overlay. The host
 * must be a LauncherActivity, or the cast throws.
 */
package com.valdavex.location.tracker;

import android.view.View;

final class HelpBackClickListener implements View.OnClickListener {

  private final HelpFragment fragment;

  HelpBackClickListener(HelpFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    ((LauncherActivity) fragment.getActivity()).closeOverlay();
  }
}
