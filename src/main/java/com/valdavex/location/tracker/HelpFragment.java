/*
 * Shows the help screen as a fragment. It inflates the layout, wires the back button to close the
 * overlay, and logs a screen view to analytics each time the fragment starts.
 */
package com.valdavex.location.tracker;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valdavex.locationshare.R;

public class HelpFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated with attachToRoot false, because the fragment framework adds the returned view to
    // the container itself.
    View view = inflater.inflate(R.layout.fragment_help, container, false);
    Button backButton = (Button) view.findViewById(R.id.overlay_button_back);
    backButton.setOnClickListener(new HelpBackClickListener(this));
    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    // The screen name is the runtime class's simple name, so a subclass is reported under its own
    // name.
    TrackerApp.getAnalyticsLogger().trackScreen(getActivity(), getClass().getSimpleName());
  }
}
