/*
 * Routes each incoming push data message by the first key it holds, checked in a fixed order. Test
 * messages and verification tokens are handled before the app version gate, so they work even on
 * an outdated version. Contact added, contact removed, track request, location update and tracking
 * acknowledgement messages are ignored unless the version is current. Contact changes first read
 * ContactTracker.contactList to decide, then apply the change through a second subscription
 * observed on the tracker's main scheduler. A track request starts RealTimeLocationTrackingService
 * with the requester key.
 */
package com.valdavex.glt.tracker.services;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valdavex.location.tracker.AddContactAction;
import com.valdavex.location.tracker.AppNotifications;
import com.valdavex.location.tracker.Contact;
import com.valdavex.location.tracker.ContactAddedPushErrorLogger;
import com.valdavex.location.tracker.ContactLookupAction;
import com.valdavex.location.tracker.ContactRemoveAction;
import com.valdavex.location.tracker.ContactRemovedPushErrorLogger;
import com.valdavex.location.tracker.ContactTracker;
import com.valdavex.location.tracker.GeoFix;
import com.valdavex.location.tracker.LocationFix;
import com.valdavex.location.tracker.LocationPushErrorLogger;
import com.valdavex.location.tracker.LocationUpdateAction;
import com.valdavex.location.tracker.Logger;
import com.valdavex.location.tracker.ToastAction;
import com.valdavex.location.tracker.TrackedDevice;
import com.valdavex.location.tracker.TrackerApp;
import com.valdavex.location.tracker.TrackingPushErrorLogger;
import com.valdavex.locationshare.R;

import rx.Completable;
import rx.android.schedulers.AndroidSchedulers;

public class FcmMessagingService
extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage message) {

        // A message with no data map is only logged, since every branch below reads from that map.
        if (message.getData() == null) {
            Logger.warning("FCM received - message contained no data");
        } else if (message.getData().containsKey("test_msg")) {
            final String testMessage = message.getData().get("test_msg");
            Logger.warning("FCM received - test message - %s", testMessage);
            // Shows the message text as a toast. The action is wrapped in a Completable subscribed
            // on the main thread, because Android toasts need a thread with a looper.
            ToastAction toastAction = new ToastAction(this, testMessage);
            Completable.fromAction(
                    toastAction
            )
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe();

        } else if (message.getData().containsKey("verification_token"))
        {
            final String token = message.getData().get("verification_token");
            Logger.info("FCM received - verification token");
            // Pushes the token into the token holder's tokens stream, for whichever subscriber is
            // waiting for verification.
            TrackerApp.getAppComponent().getTokenHolder().tokens.onNext(token);
        } else if (!TrackerApp.getAppComponent().getAppUpdateNotifier().isCurrentVersion()) {
            Logger.info("FCM received but the app is not up to date so it has been ignored");
        } else if (message.getData().containsKey("connected_info")) {
            final String contactJson = message.getData().get("connected_info");
            // Parses the contact JSON with Gson; its relationKey is the key the duplicate check
            // below looks up.
            final Contact newContact = TrackerApp.getAppComponent().getGson().fromJson(contactJson, Contact.class);
            final ContactTracker contactTracker = TrackerApp.getAppComponent().getContactTracker();
            final AppNotifications notificationHelper = TrackerApp.getAppComponent().getAppNotifications();
            // This first subscription only inspects the current list. The add itself runs in a
            // second subscription so that it happens on the tracker's main scheduler.
            contactTracker.contactList
            .subscribe(contacts -> {
                final TrackedDevice byKey = contacts.getByKey(newContact.relationKey);

                if (byKey == null) {
                    final TrackedDevice contact = newContact.toContact();
                    contactTracker.contactList
                    .observeOn(contactTracker.mainScheduler)
                    .subscribe(
                            new AddContactAction(contactTracker, contact),
                            ContactAddedPushErrorLogger.INSTANCE
                    );

                    Logger.info("FCM received - contact connected - %s", contact.getParsedName());
                    String name = contact.getParsedName().toString();
                    String key = contact.key;
                    // The intent carries the new contact's key as the target extra, so opening the
                    // notification can point at that contact.
                    Intent i = notificationHelper.createIntent();
                    i.putExtra("target", key);
                    notificationHelper.show(
                            notificationHelper.context.getString(R.string.notification_connect_title),
                            notificationHelper.context.getString(R.string.notification_connect_subtitle, name),
                            R.drawable.ic_connected,
                            i
                    );

                    Bundle bundle = new Bundle();
                    // The count is the size of the list that was checked, in which the relationKey
                    // lookup found nothing.
                    bundle.putInt("contact_count", contacts.size());
                    TrackerApp.getAnalyticsLogger()
                    .logEvent("push_add_contact_success", bundle);
                } else {
                    // A repeated connect message for a known key only logs and records an
                    // analytics event, so no second contact or notification is made.
                    Logger.warning("FCM received - connecting contact is added already - %s", byKey.getParsedName());
                    TrackerApp.getAnalyticsLogger().logEvent("push_add_contact_already_added", null);
                }

            },  e -> Logger.error(e, "Unable to get contact list"));

        } else if (message.getData().containsKey("disconnected_key")) {
            final String contactKey = message.getData().get("disconnected_key");
            final ContactTracker contactTracker = TrackerApp.getAppComponent().getContactTracker();
            final AppNotifications notificationHelper = TrackerApp.getAppComponent().getAppNotifications();

            contactTracker.contactList
            .subscribe(contacts -> {
                final TrackedDevice byKey = contacts.getByKey(contactKey);

                // Removal, the notification and the success event happen only when the key is in
                // the list. An unknown key is logged and counted under a separate event.
                if (byKey != null) {
                    contactTracker.contactList
                    .observeOn(contactTracker.mainScheduler)
                    .subscribe(
                            new ContactRemoveAction(contactTracker, contactKey),
                            ContactRemovedPushErrorLogger.INSTANCE
                    );

                    Logger.info("FCM received - contact disconnected - %s", byKey.getParsedName());
                    String name = byKey.getParsedName().toString();
                    notificationHelper.show(
                            notificationHelper.context.getString(R.string.notification_disconnect_title),
                            notificationHelper.context.getString(R.string.notification_disconnect_subtitle, name),
                            R.drawable.ic_disconnected,
                            notificationHelper.createIntent()
                    );

                    TrackerApp.getAnalyticsLogger().logEvent("push_remove_contact_success", null);
                } else {
                    Logger.warning("FCM received - disconnecting contact is missing - %s", contactKey);
                    TrackerApp.getAnalyticsLogger().logEvent("push_remove_contact_not_found", null);
                }
            }, e -> Logger.error(e, "Unable to get contact list"));

        } else if (message.getData().containsKey("tracker_key")) {
            final String contactKey = message.getData().get("tracker_key");
            Logger.info("FCM received - track request from %s", contactKey);
            // The requester key travels as the contact_key extra, which the tracking service reads
            // in onStartCommand.
            final Intent intent = new Intent(this, RealTimeLocationTrackingService.class);
            intent.putExtra("contact_key", contactKey);
            // From Android O a background app must start a foreground service. On older versions a
            // wakeful start holds a wake lock, which the service releases with
            // completeWakefulIntent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.getApplicationContext().startForegroundService(intent);
            } else {
                WakefulBroadcastReceiver.startWakefulService(this, intent);
            }

        } else if (message.getData().containsKey("updated_key")) {
            final String contactKey = message.getData().get("updated_key");
            Logger.info("FCM received - tracked contact location received %s", contactKey);
            final String locationJson = message.getData().get("location");
            // The location extra is parsed into a LocationFix and converted to a GeoFix. The
            // update action then applies it to the contact with that key on the main scheduler.
            final LocationFix locationFix = TrackerApp.getAppComponent().getGson().fromJson(locationJson, LocationFix.class);
            final ContactTracker contactTracker = TrackerApp.getAppComponent().getContactTracker();
            final GeoFix geoFix = locationFix.toGeoPoint();
                       contactTracker.contactList
                       .observeOn(contactTracker.mainScheduler)
                       .subscribe(
                           new LocationUpdateAction(contactTracker, contactKey, geoFix),
                           LocationPushErrorLogger.INSTANCE
                       );

        } else if (message.getData().containsKey("tracked_key")) {
            final String contactKey = message.getData().get("tracked_key");
            Logger.info("FCM received - tracked contact acknowledged tracking %s", contactKey);
            final ContactTracker contactTracker = TrackerApp.getAppComponent().getContactTracker();
                       // Hands the acknowledging contact's key to ContactLookupAction, which runs
                       // on the tracker's main scheduler.
                       contactTracker.contactList
                       .observeOn(contactTracker.mainScheduler)
                       .subscribe(
                           new ContactLookupAction(contactTracker, contactKey),
                           TrackingPushErrorLogger.INSTANCE
                       );

        } else {
            // Reached when the data map holds none of the known keys.
            Logger.warning("FCM received - unidentified data message");
        }
    }
}
