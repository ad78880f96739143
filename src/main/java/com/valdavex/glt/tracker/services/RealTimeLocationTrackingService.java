/*
 * Runs the live location sharing service that a track request starts. Each start adds the
 * requester key to an ExpiringNameCache and restarts that key's expiry timer. The cache calls
 * onNamesChanged, which stops the service when no requester remains and otherwise refreshes the
 * notification through reloadContacts. While sharing is enabled, a reactive pipeline reports
 * locations to the server, and onConfigChanged starts or stops it as the setting changes. Location
 * provider changes also trigger reloadContacts, and onDestroy shows a notification for the first
 * missing requirement before releasing subscriptions, the receiver and the listener.
 */
package com.valdavex.glt.tracker.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;

import com.google.android.gms.location.LocationRequest;
import com.valdavex.location.tracker.AccuracyFilterFunc;
import com.valdavex.location.tracker.AppComponent;
import com.valdavex.location.tracker.ContactTracker;
import com.valdavex.location.tracker.DeviceIdleFunc;
import com.valdavex.location.tracker.ExpiringNameCache;
import com.valdavex.location.tracker.FreshLocationAction;
import com.valdavex.location.tracker.KeepAliveAction;
import com.valdavex.location.tracker.LastKnownLocationAction;
import com.valdavex.location.tracker.LocationClient;
import com.valdavex.location.tracker.RealtimeLocationReportFunc;
import com.valdavex.location.tracker.LocationPermissionFunc;
import com.valdavex.location.tracker.Logger;
import com.valdavex.location.tracker.Notifications;
import com.valdavex.location.tracker.PendingIntentProvider;
import com.valdavex.location.tracker.RealtimeApi;
import com.valdavex.location.tracker.RemoteConfigWrapper;
import com.valdavex.location.tracker.RxLocations;
import com.valdavex.location.tracker.LastKnownLocationFunc;
import com.valdavex.location.tracker.SetupItemsProvider;
import com.valdavex.location.tracker.TrackedDevice;
import com.valdavex.location.tracker.TrackedDeviceList;
import com.valdavex.location.tracker.TrackerApp;
import com.valdavex.location.tracker.TrackingConfirmedLogger;
import com.valdavex.location.tracker.TrackingConfig;
import com.valdavex.location.tracker.TrackingEnabledPreferences;
import com.valdavex.location.tracker.TrackingNotificationAction;
import com.valdavex.location.tracker.LocationReportedLogger;
import com.valdavex.location.tracker.TrackingUpdateAction;
import com.valdavex.locationshare.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class RealTimeLocationTrackingService
        extends Service
        implements TrackingEnabledPreferences.TrackingConfigListener, ExpiringNameCache.NameCacheCallback {
    public RealtimeApi trackingRequests;
    private ContactTracker contactsModel;
    public TrackingEnabledPreferences sharingState;
    public PowerManager powerManager;
    public RemoteConfigWrapper settings;
    public PendingIntentProvider pendingIntents;
    private ExpiringNameCache locationRequestQueue;
    public List<String> pendingContactKeys;
    /**
     * Both subscriptions start out already unsubscribed. This lets onDestroy unsubscribe them and
     * onConfigChanged test isUnsubscribed before anything has been started.
     */
    private Subscription locationSubscription = Subscriptions.unsubscribed();
    private Subscription waitSubscription = Subscriptions.unsubscribed();
    /**
     * Refreshes the contact notification whenever location providers change. It is registered in
     * onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver providersChangedReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
                RealTimeLocationTrackingService.this.reloadContacts();
            }
        }
    };
    /**
     * Created in onCreate without reference counting, so the repeated timed acquire calls in
     * onStartCommand do not each need their own release.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Looks up the device by key and returns its parsed name as text.
     */
    public static final String getContactName(TrackedDeviceList contacts, String target) {
        TrackedDevice contactByKey = contacts.getByKey(target);
        return contactByKey.getParsedName().toString();
    }

    /**
     * Wraps the client's location updates as an Observable, the same source AutoSyncService starts
     * from.
     */
    public static final Observable observeLocation(LocationClient locationClient) {
        return RxLocations.updatesOf(locationClient.client);
    }

    public static final void logTrackingConfirmed() {
        Logger.info("Tracking requested confirmed");
    }

    public static final void logLocationReported() {
        Logger.info("Reported Location to server");
    }

    /**
     * Posts a notification on the live_tracking channel whose expanded text repeats the content
     * text. It always uses id 999, so each call replaces the previous notification, and nothing is
     * posted when no NotificationManager is returned.
     */
    private void showRequestNotification(String text, PendingIntent intent) {
        String contentTitle = String.format(getString(R.string.real_time_location_request_by_many), getString(R.string.action_people));
        Notifications.Builder builder = new Notifications.Builder(this, "live_tracking")
            .setSmallIcon(R.drawable.ic_sharing_enabled)
            .setContentTitle(contentTitle)
            .setContentText(text)
            .setStyle(new Notifications.ExpandedText()
        .bigText(text));
        builder.contentIntent = intent;
        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(999, notification);
        }
    }

    /**
     * Merges two sources. One is a timer every getFrequencySeconds, filtered by DeviceIdleFunc and
     * mapped through LastKnownLocationFunc. The other is high-accuracy updates, filtered by
     * AccuracyFilterFunc and sampled at the same period. retry() resubscribes the whole chain
     * after any error, so a failed report does not end tracking, but it does restart the timer and
     * the location request.
     */
    private void startLocationUpdates() {
        // Requests high accuracy updates at a 300 ms interval; the sample step below thins them to
        // one per getFrequencySeconds.
        LocationRequest request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(300L).setFastestInterval(300L);
        LocationClient locationClient = new LocationClient(this);

        locationSubscription = Observable.interval(settings.getFrequencySeconds(), TimeUnit.SECONDS)
            .filter(new DeviceIdleFunc(this))
            .flatMap(new LastKnownLocationFunc(locationClient))
            .doOnNext(new LastKnownLocationAction(this))
            .mergeWith(
                locationClient.locations(request, 3)
                    .filter(new AccuracyFilterFunc(this))
                    .sample(settings.getFrequencySeconds(), TimeUnit.SECONDS)
                    .doOnNext(new FreshLocationAction(this))
            )
            .observeOn(Schedulers.io())
            .flatMap(new RealtimeLocationReportFunc(this))
            .doOnNext(LocationReportedLogger.instance)
            .doOnError(e -> Logger.error(e, "Failed to report location"))
            .observeOn(AndroidSchedulers.mainThread())
            .retry()
                .subscribe(
                new KeepAliveAction(this)
            );

    }

    /**
     * Formats names for display. An empty list gives an empty string, one name fills singleResId,
     * and longer lists fill listResId with the R.string.and text. For example, A, B, C gives
     * firstNames A, B and lastName C, so R.string.and is formatted with "A, B" and "C".
     */
    public final String joinContactNames(List<String> list, int singleResId, int listResId) {
        String s;
        if (list.size() == 0) {
            s = "";
        } else if (list.size() == 1) {
            s = getString(singleResId, list.get(0));
        } else {
            final List<String> firstNames = list.subList(0, list.size() - 1);
            final String lastName = list.get(list.size() - 1);
            s = getString(listResId, getString(R.string.and, TextUtils.join(", ", firstNames), lastName));
        }
        return s;
    }

    /**
     * Reads the contact list and hands it to TrackingNotificationAction on the main thread;
     * failures are only logged. It is called on provider changes, requester list changes and
     * sharing config changes.
     */
    public final void reloadContacts() {
        final TrackingNotificationAction trackingNotificationAction = new TrackingNotificationAction(this);

        contactsModel.contactList
        .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                trackingNotificationAction,
                e -> Logger.warning(e, "Could not load contact list")
            );
    }

    public final void logLocationReceived(String sharerKey) {
        // Idle mode is queried only from Android M, where PowerManager.isDeviceIdleMode exists; on
        // older versions false is logged.
        Logger.debug("Received %s location. Device in Idle Mode = %b", sharerKey, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.powerManager.isDeviceIdleMode());
    }

    @Override
    public final void onNamesChanged(List<String> list) {
        // An empty requester list ends the service. Otherwise the new keys are kept and the
        // notification is rebuilt.
        if (list.size() == 0) {
            stopSelf();
        } else {
            pendingContactKeys = list;
            reloadContacts();
        }
    }

    public final boolean isLocationEnabled() {
        boolean enabled = true;
        // From KitKat the LOCATION_MODE setting is read, and 0, the off mode, means disabled; a
        // missing setting also counts as disabled. Older versions treat an empty allowed-providers
        // list as disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                if (Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE) == 0) {
                    enabled = false;
                }
            } catch (Settings.SettingNotFoundException e) {
                Logger.error(e, "Cannot check LOCATION_MODE setting");
                enabled = false;
            }
        } else {
            if (TextUtils.isEmpty(Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED))) {
                enabled = false;
            }
        }
        return enabled;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only, so it cannot be bound.
        return null;
    }

    @Override
    public void onConfigChanged(TrackingConfig config) {
        if (config.enabled) {
            // A pipeline that is already running is kept; a second one would report twice.
            if (locationSubscription.isUnsubscribed()) {
                startLocationUpdates();
            }
        } else {
            locationSubscription.unsubscribe();
        }
        // Runs after either branch so the notification reflects the new sharing state.
        reloadContacts();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppComponent appComponent = TrackerApp.getAppComponent();
        // Dependencies are taken from the app component before anything below uses settings or
        // sharingState.
        this.pendingIntents = appComponent.getPendingIntentProvider();
        this.contactsModel = appComponent.getContactTracker();
        this.settings = appComponent.getRemoteConfig();
        this.trackingRequests = appComponent.getApi().realtimeApi();
        this.sharingState = appComponent.serviceLocator.getTrackerPrefs();

        if (!SetupItemsProvider.hasLocationPermission(this)) {
            // Without permission, polls every 3 seconds until LocationPermissionFunc passes.
            // first() ends the poll at the first pass, and TrackingUpdateAction then runs on the
            // main thread.
            this.waitSubscription = Observable.interval(3L, TimeUnit.SECONDS)
                    .filter(new LocationPermissionFunc(this))
                    .first()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new TrackingUpdateAction(this));
        }
        this.powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        this.wakeLock = this.powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "realTimeTracking");
        this.wakeLock.setReferenceCounted(false);
        // The expiry time is the remote config timeout converted from seconds to milliseconds, so
        // 120 s gives 120000 ms. The callback is set before any request arrives, so onNamesChanged
        // sees every change.
        this.locationRequestQueue = new ExpiringNameCache(this.settings.getTimeoutSeconds() * 1000);
        this.locationRequestQueue.callback = this;
        // The pipeline starts before the listener is added. A later enabled config therefore finds
        // it already running and does not start a second one.
        if (this.sharingState.isEnabled()) {
            startLocationUpdates();
        }
        this.sharingState.addListener(this);
        registerReceiver(this.providersChangedReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // At most one notification is shown, chosen in this order: sharing off, then location off,
        // then missing permission.
        if (!this.sharingState.isEnabled()) {
            this.showRequestNotification(
                    getString(R.string.turn_on_sharing),
                    this.pendingIntents.preferencesIntent());
        } else if (!this.isLocationEnabled()) {
            this.showRequestNotification(
                    getString(R.string.turn_on_location),
                    this.pendingIntents.locationSettingsIntent());
        } else if (!SetupItemsProvider.hasLocationPermission(this)) {
            this.showRequestNotification(
                    getString(R.string.location_permission_required),
                    this.pendingIntents.appSettingsIntent());
        }
        this.waitSubscription.unsubscribe();
        this.locationSubscription.unsubscribe();
        // Clears the cache's callback reference, so the cache no longer points at this destroyed
        // service.
        this.locationRequestQueue.callback = null;
        this.unregisterReceiver(this.providersChangedReceiver);
        this.sharingState.removeListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // nameOrKey is the requester key sent as the contact_key extra by the push handler.
        final String nameOrKey = intent.getStringExtra("contact_key");
        Logger.debug("Track request received from %s, service started", nameOrKey);
        // The request is confirmed to the server only while sharing is enabled; the requester is
        // queued either way.
        if (this.sharingState.isEnabled()) {
            this.trackingRequests
            .requestConfirmed(nameOrKey)
            .subscribeOn(Schedulers.io())
            .subscribe(
                TrackingConfirmedLogger.instance,
                e -> Logger.error(e, "Failed to confirm tracking request")
            );
        }
        final ExpiringNameCache cache = this.locationRequestQueue;
        // A key not yet cached is stored under itself and the callback is notified. A repeated key
        // only restarts its timer.
        if (!cache.names.containsKey(nameOrKey)) {
            cache.names.put(nameOrKey, nameOrKey);
            cache.notifyCallback();
        }
        // The stored String instance is used because Handler.removeMessages matches the message
        // object by reference. It must therefore be the same object that was posted for this key
        // earlier.
        final String requesterKey = cache.names.get(nameOrKey);
        // restart the expiry timer for this requester
        cache.expiryHandler.removeMessages(0, requesterKey);
        Message msg = cache.expiryHandler.obtainMessage(0, requesterKey);
        cache.expiryHandler.sendMessageDelayed(
            msg,
            cache.expiryMillis
        );
        // Holds the CPU for the same timeout passed to the cache in onCreate, so 120 s gives
        // 120000 ms.
        this.wakeLock.acquire(this.settings.getTimeoutSeconds() * 1000);
        // Below API 26 the intent came through WakefulBroadcastReceiver.startWakefulService, so it
        // is completed here after this service takes its own wake lock.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }

        // If the process is killed, the system restarts the service and delivers the last intent
        // again, so the contact_key extra can be read again.
        return START_REDELIVER_INTENT;
    }

}
