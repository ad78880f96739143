/*
 * Binds ConnectionsListFragment's annotated view fields and click handlers to a view hierarchy,
 * and undoes this in unbind. The constructor looks up each view by id, fills the fragment's four
 * fields and attaches click listeners that call onShareButtonClick and onBackButtonClick. It keeps
 * the two clicked views so unbind can detach their listeners, and unbind may run only once.
 */
package com.valdavex.glt.tracker.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavex.locationshare.R;

public class ConnectionsListFragment_ViewBinding implements Unbinder {
  private ConnectionsListFragment target;

  private View shareButtonView;
  private View backButtonView;

  public ConnectionsListFragment_ViewBinding(ConnectionsListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if an id is absent from the inflated layout, so the layout must
    // contain every one of these views.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyListText = Utils.findRequiredView(source, R.id.empty_text, "field 'emptyListText'");
    target.loadingLinkProgress = Utils.findRequiredView(source, R.id.loading_link_progress, "field 'loadingLinkProgress'");
    view = Utils.findRequiredView(source, R.id.button_share_link, "field 'shareLinkButton' and method 'onShareButtonClick'");
    target.shareLinkButton = Utils.castView(view, R.id.button_share_link, "field 'shareLinkButton'", Button.class);
    shareButtonView = view;
    // The debouncing listener ignores a repeated click that arrives before the previous one has
    // been handled, which guards against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onShareButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.overlay_button_back, "method 'onBackButtonClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onBackButtonClick();
      }
    });
  }

  @Override
  public final void unbind() {
    ConnectionsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared; this is what makes a second unbind throw
    // IllegalStateException.
    this.target = null;

    target.recyclerView = null;
    target.emptyListText = null;
    target.loadingLinkProgress = null;
    target.shareLinkButton = null;

    shareButtonView.setOnClickListener(null);
    shareButtonView = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
