/*
 * Extends the base binding with the ad banner container: the parent constructor binds
 * MainFragment's views first, then adsContainer is found and must be a FrameLayout. unbind clears
 * that field before handing over to the parent, and it throws if called twice.
 */
package com.valdavex.glt.tracker.fragments;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.FrameLayout;

import com.valdavex.locationshare.R;

public class MainFragmentFree_ViewBinding extends MainFragment_ViewBinding {
  private MainFragmentFree target;

  public MainFragmentFree_ViewBinding(MainFragmentFree target, View source) {
    super(target, source);

    this.target = target;

    target.adsContainer = Utils.findRequiredViewAsType(source, R.id.ad_banner_container, "field 'adsContainer'", FrameLayout.class);
  }

  @Override
  public final void unbind() {
    MainFragmentFree target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adsContainer = null;

    super.unbind();
  }
}
