package com.valdavex.location.tracker;

import com.valdavex.glt.tracker.fragments.ConnectionsListFragment;

import rx.functions.Action1;

public final class RefreshAction implements Action1 {

  private final ConnectionsListFragment fragment;

  public RefreshAction(ConnectionsListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void call(Object ignored) {
    // The emitted value is ignored; any emission redraws every row, so relative times stay current.
    fragment.contactListAdapter.notifyDataSetChanged();
  }
}
