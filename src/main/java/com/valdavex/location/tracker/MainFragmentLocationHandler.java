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
    MainFragment f = fragment;
    // The selected contact is refreshed on every call, whether or not the device is online.
    if (f.selectedContactKey != null) {
      f.refreshContactLive();
    }
    // Offline, only status 1 is set, and only after the tutorial; contacts are not loaded.
    if (!f.mapSettings.isConnected()) {
      // Offline: report status once the tutorial has been done
      if (f.tutorialDone) {
        f.locationTracker.reportFailure(1);
      }
    } else {
      // Contacts load on every call while online. Completion and errors are logged.
      ContactTracker contactRepo = f.contactRepository;
      // Load contacts
      Observable.create(new ContactsEmitterSubscriber(contactRepo), Emitter.BackpressureMode.BUFFER)
              .toCompletable()
              .subscribe(MainFragment::logLocationUpdatesDownloaded, error -> MainFragment.logLocationUpdatesFailed());
      // Report location update if tutorial has been done
      if (f.tutorialDone) {
        // With no fix held yet, only status 2 is set.
        if (f.currentLocation == null) {
          f.locationTracker.reportFailure(2);
        } else {
          // The fix is built before currentLocation is cleared below; the report itself runs on
          // the io scheduler.
          LocationFix userFix = LocationFix.fromLocation(f.currentLocation);
          f.contactSettings.reportLocation(userFix)
                  .subscribeOn(Schedulers.io())
                  .subscribe(new LocationReportSuccessListener(f),
                          new LocationReportFailureListener(f));
          // only use it for one update so we don't send it twice
          f.currentLocation = null;
        }
      }
    }
  }

}
