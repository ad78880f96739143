package com.valdavex.location.tracker;

import com.valdavex.glt.tracker.fragments.MainFragment;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class MainFragmentLocationHandler implements Action1 {

  private final MainFragment fragment;

  public MainFragmentLocationHandler(MainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void call(Object ignored) {
    // The selected contact is refreshed on every call, whether or not the device is online.
    if (fragment.selectedContactKey != null) {
      fragment.refreshContactLive();
    }
    // Offline, only status 1 is set, and only while sharing is on; contacts are not loaded.
    if (!fragment.connectivity.isConnected()) {
      // Offline: report status while sharing is on
      if (fragment.sharingEnabled) {
        fragment.syncStatus.reportFailure(1);
      }
    } else {
      // Contacts load on every call while online. Completion and errors are logged.
      ContactTracker contactRepo = fragment.contactRepository;
      // Load contacts
      Observable.create(new ContactsEmitterSubscriber(contactRepo), Emitter.BackpressureMode.BUFFER)
              .toCompletable()
              .subscribe(MainFragment::logLocationUpdatesDownloaded, error -> MainFragment.logLocationUpdatesFailed());
      // Report location update while sharing is on
      if (fragment.sharingEnabled) {
        // With no fix held yet, only status 2 is set.
        if (fragment.currentLocation == null) {
          fragment.syncStatus.reportFailure(2);
        } else {
          // The fix is built before currentLocation is cleared below; the report itself runs on
          // the io scheduler.
          LocationFix userFix = LocationFix.fromLocation(fragment.currentLocation);
          fragment.historyApi.reportLocation(userFix)
                  .subscribeOn(Schedulers.io())
                  .subscribe(new LocationReportSuccessListener(fragment),
                          new LocationReportFailureListener(fragment));
          // only use it for one update so we don't send it twice
          fragment.currentLocation = null;
        }
      }
    }
  }

}
