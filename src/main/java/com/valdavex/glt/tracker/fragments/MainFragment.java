/*
 * Runs the main map screen. It inflates a layout, places the map view from the MapFragment
 * superclass beneath it and, once the map is ready, turns the contact streams of contactRepository
 * into markers held by a TrackerMapController. A selected contact key arrives through
 * selectedIdSubject and drives the bottom sheet, optional real-time tracking through
 * RealTimeTracker and, while history is visible, the timeline and history markers. Padding for the
 * map and for the button overlay is the combineLatest sum of several Padding observables, and
 * sliding the bottom sheet feeds two of them through BehaviorSubjects. onAttach pulls in
 * dependencies, onCreateView wires views and the map, onStart and onStop start and stop polling,
 * location and tracking, and onDestroyView and onDetach cancel what remains.
 */
package com.valdavex.glt.tracker.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.valdavex.location.tracker.AnalyticsLogger;
import com.valdavex.location.tracker.AppComponent;
import com.valdavex.location.tracker.AppPreferences;
import com.valdavex.location.tracker.ClusterManager;
import com.valdavex.location.tracker.ConnectivityObserver;
import com.valdavex.location.tracker.ContactByKeySubscriber;
import com.valdavex.location.tracker.ContactMarker;
import com.valdavex.location.tracker.ContactSelectionSubscriber;
import com.valdavex.location.tracker.ContactTracker;
import com.valdavex.location.tracker.DelayFunc;
import com.valdavex.location.tracker.DeviceItem;
import com.valdavex.location.tracker.DynamicLinkHandler;
import com.valdavex.location.tracker.GeoFix;
import com.valdavex.location.tracker.HistoryManager;
import com.valdavex.location.tracker.HistoryMarker;
import com.valdavex.location.tracker.HistoryPointFocusAction;
import com.valdavex.location.tracker.IndexedTrackedItem;
import com.valdavex.location.tracker.ItemViewBinder;
import com.valdavex.location.tracker.LauncherActivity;
import com.valdavex.location.tracker.ListCopier;
import com.valdavex.location.tracker.LocationClient;
import com.valdavex.location.tracker.LocationFormatter;
import com.valdavex.location.tracker.LocationHistoryApi;
import com.valdavex.location.tracker.LocationPath;
import com.valdavex.location.tracker.Logger;
import com.valdavex.location.tracker.MainActivity;
import com.valdavex.location.tracker.MainFragmentLocationHandler;
import com.valdavex.location.tracker.MapTypePreferences;
import com.valdavex.location.tracker.Padding;
import com.valdavex.location.tracker.RateDialogAction;
import com.valdavex.location.tracker.RatePolicy;
import com.valdavex.location.tracker.RatePromptErrorHandler;
import com.valdavex.location.tracker.RatePromptFilter;
import com.valdavex.location.tracker.RealTimeTracker;
import com.valdavex.location.tracker.RemoteConfigWrapper;
import com.valdavex.location.tracker.SelectedContactPathFunc;
import com.valdavex.location.tracker.ServiceLocator;
import com.valdavex.location.tracker.SetupItemsProvider;
import com.valdavex.location.tracker.SimpleTrackedItem;
import com.valdavex.location.tracker.SyncStatusPreferences;
import com.valdavex.location.tracker.TimeFormatter;
import com.valdavex.location.tracker.TrackedDevice;
import com.valdavex.location.tracker.TrackedDeviceList;
import com.valdavex.location.tracker.TrackerApp;
import com.valdavex.location.tracker.TrackerMapController;
import com.valdavex.location.tracker.TrackingConfig;
import com.valdavex.location.tracker.TrackingEnabledPreferences;
import com.valdavex.location.tracker.TrackingFrequencyFilter;
import com.valdavex.location.tracker.TrackingPreferences;
import com.valdavex.location.tracker.TrackingRequestErrorLogger;
import com.valdavex.location.tracker.TrackingRequestedLogger;
import com.valdavex.location.tracker.TrackingRequester;
import com.valdavex.location.tracker.TrackingConnectTimeoutAction;
import com.valdavex.location.tracker.TutorialCompletionEmitter;
import com.valdavex.location.tracker.TutorialView;
import com.valdavex.glt.tracker.services.AutoSyncService;
import com.valdavex.historyview.TimelineView;
import com.valdavex.locationshare.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.Subscriptions;

/**
 * Main app screen with map.
 */
public class MainFragment extends MapFragment implements MainActivity.SheetHost, HistoryManager.HistoryListener, TrackingEnabledPreferences.TrackingConfigListener, TimelineView.OnDateSelectedListener {

    @BindView(R.id.interface_container)
    protected View interfaceView;
    @BindView(R.id.bottom_sheet)
    protected View bottomSheet;
    @BindView(R.id.tutorial_placeholder)
    protected ViewGroup tutorialContainer;
    @BindView(R.id.button_connections)
    protected View buttonConnections;
    @BindView(R.id.button_connections_big)
    protected View buttonConnectionsBig;
    @BindView(R.id.user_live_status)
    protected View userLiveStatus;
    @BindView(R.id.button_zoom_in)
    protected Button zoomInButton;
    @BindView(R.id.button_zoom_out)
    protected Button zoomOutButton;
    @BindView(R.id.warning)
    protected Button warningButton;
    @BindView(R.id.button_my_location)
    protected Button findMeButton;
    @BindView(R.id.user_icon_image)
    protected ImageView contactIcon;
    @BindView(R.id.contact_title)
    protected TextView contactTitle;
    @BindView(R.id.contact_location)
    protected TextView contactLocation;
    @BindView(R.id.user_icon_text)
    protected TextView contactText;
    @BindView(R.id.contact_time)
    protected TextView contactTime;
    @BindView(R.id.contact_live_status)
    protected TextView contactLiveStatus;
    @BindView(R.id.historyView)
    protected TimelineView historyView;
    @BindView(R.id.progress_bar)
    protected ProgressBar contactLiveProgress;
    /**
     * connectivity, analytics, contactRepository, historyApi and syncStatus are assigned once in
     * onAttach or onCreateView and are never reassigned afterwards in this class.
     */
    public ConnectivityObserver connectivity;
    public AnalyticsLogger analytics;
    public ContactTracker contactRepository;
    public LocationHistoryApi historyApi;
    public SyncStatusPreferences syncStatus;
    /**
     * markerManager stays null until the map-ready callback in onCreateView runs, and
     * onDestroyView sets it back to null. Any code that reaches the map goes through this field.
     */
    public TrackerMapController markerManager;
    /**
     * selectedContactKey is written by the selectedIdSubject handler. Null means no contact is
     * selected, and in that case the sheet is hidden and history is cleared.
     */
    public String selectedContactKey;
    public Location currentLocation;
    public boolean sharingEnabled;
    /**
     * Each subscription starts as Subscriptions.unsubscribed(), so the unsubscribe calls in
     * onStop, onDestroyView and onDetach do nothing harmful even when a stream was never started,
     * for example when the map callback never ran because location permission is missing.
     */
    private Subscription pollSubscription = Subscriptions.unsubscribed()
            , tutorialSubscription = Subscriptions.unsubscribed()
            , ratePromptSubscription = Subscriptions.unsubscribed()
            , locationSubscription = Subscriptions.unsubscribed()
            , historyScrollSubscription = Subscriptions.unsubscribed()
            , contactsSubscription = Subscriptions.unsubscribed()
            , selectionSubscription = Subscriptions.unsubscribed()
            , zoomSubscription = Subscriptions.unsubscribed()
            , contactAddedSubscription = Subscriptions.unsubscribed()
            , contactRemovedSubscription = Subscriptions.unsubscribed()
            , contactChangedSubscription = Subscriptions.unsubscribed();
    /**
     * mapPaddingSubject starts at Padding.NONE because combineLatest emits nothing until every
     * source has emitted once. Without this initial value, no map padding would be applied until
     * the sheet first moved.
     */
    private BehaviorSubject<Padding> mapPaddingSubject = BehaviorSubject
            .<Padding>create(Padding.NONE);
    /**
     * onCreateView fills both provider lists through the protected init methods below, so a
     * subclass can add or replace padding sources there.
     */
    private List<Observable<Padding>> mapPaddingProviders, interfacePaddingProviders;
    private BehaviorSubject<Padding> interfacePaddingSubject = BehaviorSubject
            .<Padding>create(Padding.NONE);
    private Subscription mapPaddingSubscription = Subscriptions.unsubscribed()
            , interfacePaddingSubscription = Subscriptions.unsubscribed();
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * sheetOffset holds the latest slideOffset from the bottom sheet callback. It starts at 0,
     * which makes updatePadding produce no padding.
     */
    private float sheetOffset;
    private int shadowHeight;
    /**
     * pendingContactKey is set by onContactAdded and consumed by the added-events handler. When a
     * device with the same key is added, the map focuses on it and the key is reset to null, so
     * this happens only once.
     */
    private String pendingContactKey;
    private TrackingPreferences selectionStore;
    private LocationClient locationClient;
    private RealTimeTracker realtimeTracker;
    private LayerDrawable statusLayers;
    private GradientDrawable statusColor;
    /**
     * mapReadySubject is true only after the map callback has handled a contact list.
     * selectContactOnClick waits for the first true value.
     */
    private BehaviorSubject<Boolean> mapReadySubject = BehaviorSubject.create(false);
    private AppPreferences tutorialHelper;
    private TrackingEnabledPreferences configManager;
    private HistoryManager historyManager;
    private View mapView;
    private Unbinder unbinder;
    private LauncherActivity launcherActivity;
    private AppComponent appComponent;
    /**
     * warningStringId is set by the tracker state listener for states 4, 5 and 6 and is read by
     * showAlertDialog when the warning button is clicked.
     */
    private int warningStringId;
    private Location lastKnownLocation;
    private boolean pendingMyLocation; // flag indicating if we'll need to navigate to current location when we receive it
    /**
     * loadedContactKeys records the keys whose history preload has started since the last onStart.
     * onStop clears it, so the preload runs again the next time the screen becomes visible.
     */
    private final HashSet<String> loadedContactKeys = new HashSet<>();

    /**
     * sumPadding takes Object[] because combineLatest hands its combiner an array, so each element
     * is cast to Padding. The sides are added one by one; for example {top 24} + {bottom 300} +
     * {top 24} gives top 48, bottom 300. An empty array gives all zeros.
     */
    public static Padding sumPadding(Object[] paddings) {
        int top = 0, bottom = 0, left = 0, right = 0;
        for (Object element : paddings) {
            Padding padding = (Padding) element;
            top += padding.top;
            bottom += padding.bottom;
            left += padding.left;
            right += padding.right;
        }
        return new Padding(top, bottom, left, right);
    }

    /**
     * dismissDialog is the target of the OK button lambda in showAlertDialog.
     */
    public static final void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }

    /**
     * populateHistory makes the timeline visible and copies the path's points. After
     * refreshClusters, it adds one HistoryMarker per point, tagged with the point's list index.
     * Each add happens under the clusterer's algorithm write lock, and the finally block releases
     * the lock even when addItem throws.
     */
    private void populateHistory(LocationPath path) {
        historyView.setVisibility(View.VISIBLE);

        // add time markers to history
        List<GeoFix> points = ListCopier.copyPoints(path);
        // refreshClusters runs before any marker is added; clearHistory makes the same call.
        markerManager.refreshClusters();
        TrackerMapController controller = markerManager;
        for (int i = 0; i < points.size(); i++) {
            GeoFix item = points.get(i);
            HistoryMarker marker = new HistoryMarker(i, item.latitude, item.longitude);
            ClusterManager<HistoryMarker> clusterer = controller.clusterManager;
            clusterer.algorithmLock.writeLock().lock();
            try {
                clusterer.algorithm.addItem(marker);
            } finally {
                clusterer.algorithmLock.writeLock().unlock();
            }
        }
        // Clustering runs once after the loop instead of once per added item.
        controller.clusterManager.cluster();

        // show positions on timeline
        List<Long> times = ListCopier.map(points, point -> TimeFormatter.toEpochMillis(point.timestamp));
        // The times list has the same order and length as points, so timeline index i and
        // HistoryMarker i refer to the same fix. onDateSelected and the history-scroll handler
        // both depend on this.
        historyView.setDates(times);
    }

    /**
     * Sets visibility on Real time progress bar.
     *
     * @param visibility Visibility. e.g. {@link View#VISIBLE}
     */
    private void setLiveProgressVisibility(int visibility) {
        if (contactLiveProgress != null) {
            contactLiveProgress.setVisibility(visibility);
        } else {
            Logger.warn("contactLiveProgress is null");
        }
    }

    /**
     * updateContactTime shows "now" only while the tracker is in state 3. That is the same state
     * in which the state listener shows the real_time_tracking text and hides the progress bar. In
     * any other state it shows the relative time of the location's timestamp.
     */
    private void updateContactTime(TrackedDevice item) {
        if (!item.location.isUnset()) {
            boolean liveTracking = realtimeTracker.state == 3;
            contactTime.setText(liveTracking
                    ? getString(R.string.now)
                    : TimeFormatter.relativeTime(getActivity(), item.location.timestamp));
        } else {
            // A contact whose location is unset shows the progress text instead of a time.
            contactTime.setText(getString(R.string.init_progress));
        }
    }

    private void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
    }

    public static final void logHistoryUpdateFailed() {
        Logger.warn("Failed to update history");
    }

    /**
     * Sets visibility on warning button.
     *
     * @param visibility Visibility. e.g. {@link View#VISIBLE}
     */
    private void setWarningVisibility(int visibility) {
        if (warningButton != null) {
            warningButton.setVisibility(visibility);
        } else {
            Logger.warn("warningMessageButton is null");
        }
    }

    /**
     * showContact fills the sheet from a device. It shows the name, a "near" line when an address
     * is known and the progress text when it is not, then the time and the icon through
     * ItemViewBinder.
     */
    private void showContact(TrackedDevice contact) {
        contactTitle.setText(contact.getParsedName().name);
        if (contact.address != null) {
            contactLocation.setText(getString(R.string.location_near, contact.address));
        } else {
            contactLocation.setText(getString(R.string.init_progress));
        }
        updateContactTime(contact);
        ItemViewBinder.bind(getActivity(), contactIcon, contactText, contact);
    }

    /**
     * startRealtimeTracking does nothing unless the preference store enables real-time tracking.
     * The request stream fires first after 2 s and then every 10 s (2, 12, 22 s…) on the io
     * scheduler. TrackingFrequencyFilter decides which ticks pass, TrackingRequester turns each
     * passing tick into a request, errors are logged, and DelayFunc decides when to resubscribe.
     */
    private void startRealtimeTracking(String contactKey) {
        if (!selectionStore.isRealTimeTracking()) {
            return;
        }
        // request regular updates for the contact
        RealTimeTracker tracker = realtimeTracker;
        tracker.trackedId = contactKey;
        // The stream is stored on the tracker so that stopRealtimeTracking can cancel it together
        // with the tracker's other subscriptions.
        tracker.pendingSubscription = Observable.interval(2, 10, TimeUnit.SECONDS, Schedulers.io())
                .filter(new TrackingFrequencyFilter(tracker))
                .flatMap(new TrackingRequester(tracker, contactKey))
                .doOnNext(TrackingRequestedLogger.INSTANCE)
                .doOnError(TrackingRequestErrorLogger.INSTANCE)
                .retryWhen(DelayFunc.INSTANCE)
                .subscribe();
        // State 1 is set before startTracking; in the listener, state 1 shows the yellow dot and
        // the connecting text.
        tracker.setState(1);
        tracker.startTracking();
        // After 15 seconds TrackingConnectTimeoutAction runs on the main thread. This subscription
        // is also cancelled by stopRealtimeTracking.
        tracker.waitSubscription = Observable.just(1).delay(15, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TrackingConnectTimeoutAction(tracker));
    }

    public static final void logHistoryUpdated() {
        Logger.warn("Contact history updated");
    }

    /**
     * setLiveStatusText posts updatePadding onto the view's queue instead of calling it directly.
     * The new text can change the sheet's height, and updatePadding reads bottomSheet.getHeight(),
     * so it has to run after the next layout.
     */
    private void setLiveStatusText(int resId) {
        if (contactLiveStatus != null) {
            contactLiveStatus.setText(resId);
            contactLiveStatus.post(new Runnable() {
                @Override
                public void run() {
                    updatePadding();
                }
            });
        } else {
            Logger.warn("contactLiveStatus is null");
        }
    }

    public static final void logLocationUpdatesFailed() {
        Logger.warn("Could not download location updates");
    }

    public static final void logLocationUpdatesDownloaded() {
        Logger.warn("Successfully downloaded location updates");
    }

    /**
     * The isAdded check matters because posted runnables and sheet callbacks can still run after
     * the fragment has left its activity.
     */
    private void updatePadding() {
        if (!isAdded()) {
            return;
        }

        // Worked example: offset 1.0, sheet height 400 and shadow 20 give visible 380 and half
        // 190. The map gets 190 top and 190 bottom padding and is shifted up by 190, and the
        // interface gets a bottom margin of 380. A negative offset while the sheet hides is
        // clamped to 0.
        float visibleHeight = sheetOffset * bottomSheet.getHeight() - shadowHeight;
        visibleHeight = Math.max(visibleHeight, 0f);
        int half = (int) (visibleHeight / 2);

        mapPaddingSubject.onNext(new Padding(half, half, 0, 0)); // map scrolled to top by padding, so it looks down to bottom sheet
        interfacePaddingSubject.onNext(new Padding(0, (int) visibleHeight, 0, 0)); // buttons pushed up

        // correct map position back
        if (mapView != null) {
            // Equal top and bottom padding, combined with shifting the whole map view up by half,
            // place the padded centre in the middle of the area the sheet leaves uncovered.
            mapView.setTranslationY(-half);
        }
    }

    /**
     * handleDynamicLink reads any dynamic link from the activity's intent and hands it to
     * DynamicLinkHandler together with this fragment. Both listeners are registered with the
     * activity, so the Tasks API removes them when that activity stops.
     */
    private void handleDynamicLink() {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getActivity().getIntent())
                .addOnSuccessListener(getActivity(), new DynamicLinkHandler(this))
                .addOnFailureListener(getActivity(), error -> Logger.warn(error, "Failed to extract dynamic link"));
    }

    /**
     * stopRealtimeTracking acts only when the state is not 0. It cancels all seven of the
     * tracker's subscriptions before setting state 0. The state listener's switch has no case for
     * 0.
     */
    private void stopRealtimeTracking() {
        if (realtimeTracker.state != 0) {
            RealTimeTracker tracker = realtimeTracker;
            tracker.pendingSubscription.unsubscribe();
            tracker.retrySubscription.unsubscribe();
            tracker.sessionSubscription.unsubscribe();
            tracker.startSubscription.unsubscribe();
            tracker.listenSubscription.unsubscribe();
            tracker.waitSubscription.unsubscribe();
            tracker.delaySubscription.unsubscribe();
            tracker.setState(0);
        }
    }

    /**
     * showLiveStatusRed is shared by states 4, 5 and 6. clearAnimation stops the blink that state
     * 3 starts, and the isAdded guard covers tracker callbacks that arrive after the fragment is
     * detached.
     */
    private void showLiveStatusRed() {
        if (isAdded()) {
            userLiveStatus.clearAnimation();
            userLiveStatus.setVisibility(View.VISIBLE);
            statusColor.setColor(getResources().getColor(R.color.user_live_status_red));
        }
    }

    /**
     * showConnectionsButtons swaps the small contacts button for the big one. The added-events
     * handler swaps them back.
     */
    private void showConnectionsButtons() {
        buttonConnections.setVisibility(View.GONE);
        buttonConnectionsBig.setVisibility(View.VISIBLE);
    }

    /**
     * errorStripPadding starts with false so that combineLatest gets a value at once. Every later
     * strip state from the activity maps to either top padding of the strip's height or to
     * Padding.NONE.
     */
    private Observable<Padding> errorStripPadding() {
        final int stripHeight = getResources().getDimensionPixelOffset(R.dimen.error_strip_height);
        final Padding stripPadding = new Padding(stripHeight, 0, 0, 0);

        return Observable.just(false)
                .concatWith(launcherActivity.getErrorStripStateChanges())
                .map(new Func1<Boolean, Padding>() {
                    @Override
                    public Padding call(Boolean visible) {
                        return visible ? stripPadding : Padding.NONE;
                    }
                });
    }

    /**
     * statusBarPadding reserves the status bar height only on KitKat and newer; earlier versions
     * get 0. It emits a single value, and combineLatest keeps reusing it.
     */
    private Observable<Padding> statusBarPadding() {
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = getResources().getDimensionPixelOffset(R.dimen.status_bar_height);
        }

        return Observable.just(new Padding(statusBarHeight, 0, 0, 0));
    }

    /**
     * clearHistory hides the timeline, gives it an empty date list and refreshes the clusters.
     */
    private void clearHistory() {
        historyView.setVisibility(View.GONE);
        historyView.setDates(new ArrayList<Long>());
        markerManager.refreshClusters();
    }

    /**
     * showContactHistory populates the history of the currently selected key each time contactList
     * emits. The preload below runs at most once per key between onStart and onStop, because the
     * key is recorded right after the subscribe call, whatever the outcome of the load.
     */
    private void showContactHistory() {
        contactRepository.contactList
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TrackedDeviceList>() {
                    @Override
                    public void call(TrackedDeviceList contacts) {
                        // get selected contact
                        TrackedDevice contact = contacts.getByKey(selectedContactKey);

                        // show history of selected contact
                        populateHistory(contact.history);
                    }
                }, error -> Logger.info(error, "Failed to show contact history"));

        // preload contact history
        if (!loadedContactKeys.contains(selectedContactKey)) {
            String key = selectedContactKey;
            ContactTracker repository = contactRepository;
            // ContactByKeySubscriber feeds an emitter with BUFFER backpressure; only logging
            // happens on success or failure.
            Observable.create(new ContactByKeySubscriber(repository, key), Emitter.BackpressureMode.BUFFER)
                    .subscribe(path -> logHistoryUpdated(), error -> logHistoryUpdateFailed());

            loadedContactKeys.add(key);
        }
    }

    /**
     * refreshContactLive updates the sheet's time for the contact selected when it is called, then
     * lays out the padding again. The state listener calls it after every state change.
     */
    public final void refreshContactLive() {
        final String key = selectedContactKey; // read key outside of threads
        Observable<TrackedDeviceList> contactSource = contactRepository.contactList;
        contactSource
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<TrackedDeviceList>() {
                    @Override
                    public void call(TrackedDeviceList contacts) {
                        // isAdded is checked because contactList may emit after the fragment has
                        // been removed, when getString and the views are no longer usable.
                        if (isAdded()) {
                            TrackedDevice contact = contacts.getByKey(key);
                            updateContactTime(contact);
                            contactLiveStatus.post(new Runnable() {
                                @Override
                                public void run() {
                                    updatePadding();
                                }
                            });
                        }
                    }
                }, error -> Logger.info(error, "Failed to get contact by key"));
    }

    /**
     * onContactAdded stores the key so that the matching added event later focuses and centres the
     * map on the new contact.
     */
    public final void onContactAdded(TrackedDevice contact) {
        pendingContactKey = contact.key;
        if (isAdded()) {
            showToast(getString(R.string.contact_added_success, contact.getParsedName()));
        }
    }

    public final void showWrongLinkMessage() {
        if (isAdded()) {
            showToast(getString(R.string.wrong_connection_link));
        }
    }

    /**
     * getPString resolves a string resource through the app's encrypted string resolver. The
     * market URI for the rate prompt is built from it.
     */
    protected String getPString(int stringId) {
        return TrackerApp.getAppComponent().getEncryptedStringResolver().decryptString(stringId);
    }

    /**
     * onDynamicLinkError chooses a message by error type. HTTP 400 logs an analytics event and
     * shows the wrong-link toast; showWrongLinkMessage does its own isAdded check. Otherwise, when
     * attached, a ContactException shows the duplicate message with the contact's name, HTTP 404
     * shows the bad-code message, and any other error shows the generic failure.
     */
    public final void onDynamicLinkError(Throwable error) {
        // show detailed info
        if (error instanceof HttpException && ((HttpException) error).code() == 400) {
            appComponent.getAnalyticsLogger().logEvent("dynamic_link_token_expired", null);
            showWrongLinkMessage();
        } else if (isAdded()) {
            showToast(error instanceof ContactTracker.ContactException
                    ? getString(R.string.contact_added_duplicate, ((ContactTracker.ContactException) error).contact.getParsedName())
                    : error instanceof HttpException && ((HttpException) error).code() == 404
                    ? getString(R.string.contact_added_bad_code)
                    : getString(R.string.contact_added_fail));
        }
    }

    @Override
    public void hideSheet() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * The interface takes three sources. Its bottom margin gets the whole visible sheet height
     * from interfacePaddingSubject, while the map gets only half of it at the top and half at the
     * bottom.
     */
    protected void initInterfacePaddingProviders(List<Observable<Padding>> providers) {
        // render space for error strip using padding
        providers.add(errorStripPadding());
        // adjust position on sheet show-hide
        providers.add(interfacePaddingSubject.asObservable());
        // indent to backwards compatible status bar
        providers.add(statusBarPadding());
    }

    /**
     * The map takes four sources. The left and right padding each equal the large button size plus
     * its side margins, which keeps the camera's padded area clear of the button columns.
     */
    protected void initMapPaddingProviders(List<Observable<Padding>> paddingProviders) {
        int buttonPadding = getResources().getDimensionPixelOffset(R.dimen.button_lg_size) +
                getResources().getDimensionPixelOffset(R.dimen.buttons_lg_side_margins);

        // leave space for buttons
        paddingProviders.add(Observable.just(new Padding(0, 0, buttonPadding, buttonPadding)));
        // render space for error strip using padding
        paddingProviders.add(errorStripPadding());
        // adjust position on sheet show-hide
        paddingProviders.add(mapPaddingSubject.asObservable());
        // indent to backwards compatible status bar
        paddingProviders.add(statusBarPadding());
    }

    @Override
    public boolean isSheetHidden() {
        return bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN;
    }

    protected boolean isTutorialCompleted() {
        return tutorialHelper.isTutorialDone();
    }

    /**
     * onAttach collects collaborators from the app component and its service locator. If the
     * locator has no TrackingPreferences yet, one is created over the default shared preferences
     * and stored on the locator, so later callers get the same instance. The config listener added
     * here is removed in onDetach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // inject dependencies
        appComponent = TrackerApp.getAppComponent();
        launcherActivity = (LauncherActivity) activity;
        ServiceLocator locator = appComponent.serviceLocator;
        tutorialHelper = locator.getUserStore();
        configManager = locator.getTrackerPrefs();
        syncStatus = locator.getSyncStatusPrefs();
        if (locator.trackingPreferences == null) {
            locator.trackingPreferences = new TrackingPreferences(PreferenceManager.getDefaultSharedPreferences(locator.context));
        }
        selectionStore = locator.trackingPreferences;
        historyApi = appComponent.getApi().historyApi();
        contactRepository = appComponent.getContactTracker();
        connectivity = appComponent.getConnectivity();
        historyManager = locator.historyManager.get();
        locationClient = new LocationClient(activity);
        // On every state change, the listener logs an analytics event named
        // "realtime_tracking_state_" plus the state, for example realtime_tracking_state_5. It
        // then sets the dot colour, progress bar, status text and warning for that state, and
        // finally calls refreshContactLive. A state with no case still gets the event and the
        // refresh.
        realtimeTracker = new RealTimeTracker(appComponent, new RealTimeTracker.StateListener() {
            @Override
            public void onStateChanged(int state) {
                String event = "realtime_tracking_state_" + state;
                AnalyticsLogger analytics = appComponent.getAnalyticsLogger();
                analytics.logEvent(event, null);
                switch (state) {
                    // States 4 and 6 set the same warning text but show different status lines.
                    // State 5 uses the cannot-connect warning.
                    case 4:
                        // red
                        showLiveStatusRed();
                        setWarningVisibility(View.VISIBLE);
                        warningStringId = R.string.real_time_connected_for_too_long_warning;
                        setLiveProgressVisibility(View.VISIBLE);
                        setLiveStatusText(R.string.real_time_connection_lost);
                        break;
                    case 5:
                        // red
                        showLiveStatusRed();
                        setWarningVisibility(View.VISIBLE);
                        warningStringId = R.string.real_time_cant_connect_warning;
                        setLiveProgressVisibility(View.VISIBLE);
                        setLiveStatusText(R.string.real_time_connection_failed);
                        break;
                    case 1:
                        // yellow
                        setWarningVisibility(View.INVISIBLE);
                        if (isAdded()) {
                            userLiveStatus.clearAnimation();
                            userLiveStatus.setVisibility(View.VISIBLE);
                            statusColor.setColor(getResources().getColor(R.color.user_live_status_yellow));
                        }
                        // yellow progress
                        setLiveProgressVisibility(View.VISIBLE);
                        setLiveStatusText(R.string.real_time_connecting);
                        break;
                    case 2:
                        // green
                        setWarningVisibility(View.INVISIBLE);
                        if (isAdded()) {
                            userLiveStatus.clearAnimation();
                            userLiveStatus.setVisibility(View.VISIBLE);
                            statusColor.setColor(getResources().getColor(R.color.user_live_status_green));
                        }
                        // green progress
                        setLiveProgressVisibility(View.VISIBLE);
                        setLiveStatusText(R.string.real_time_connected_waiting_location);
                        break;
                    // State 3 is the only one that starts the blink animation and hides the
                    // progress bar. It is the same state in which updateContactTime shows "now".
                    case 3:
                        setWarningVisibility(View.INVISIBLE);
                        // green + blinking
                        if (isAdded()) {
                            userLiveStatus.setVisibility(View.VISIBLE);
                            statusColor.setColor(getResources().getColor(R.color.user_live_status_green));
                            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
                            userLiveStatus.startAnimation(animation);
                        }
                        // no progress
                        setLiveProgressVisibility(View.INVISIBLE);
                        setLiveStatusText(R.string.real_time_tracking);
                        break;
                    case 6:
                        // red
                        showLiveStatusRed();
                        setWarningVisibility(View.VISIBLE);
                        warningStringId = R.string.real_time_connected_for_too_long_warning;
                        setLiveProgressVisibility(View.VISIBLE);
                        setLiveStatusText(R.string.real_time_connected_waiting_location);
                        break;
                }
                refreshContactLive();
            }
        });

        // update last launch time
        tutorialHelper.recordLaunch();
        sharingEnabled = configManager.isEnabled(); // value will be updated on settings change
        configManager.addListener(this);
    }

    /**
     * onConfigChanged keeps sharingEnabled in step with the tracking config after onAttach has
     * read its initial value.
     */
    @Override
    public void onConfigChanged(TrackingConfig config) {
        sharingEnabled = config.enabled;
    }

    /**
     * Unlike the small button's handler, this one opens the connections list without checking
     * whether the tutorial is completed.
     */
    @OnClick(R.id.button_connections_big)
    protected void onContactListBigButtonClick() {
        launcherActivity.openOverlay(ConnectionsListFragment.class);
    }

    @OnClick(R.id.button_connections)
    protected void onContactListButtonClick() {
        if (isTutorialCompleted()) {
            launcherActivity.openOverlay(ConnectionsListFragment.class);
        }
    }

    /**
     * onCreateView works in order. It inflates the layout, inserts the superclass map view at
     * index 0 so that it is drawn beneath the interface, and binds views before reading their
     * drawables. It then hides the sheet, builds the padding pipelines and requests the map only
     * when location permission is granted. Finally it registers the history listener, starts or
     * skips the tutorial and, on a fresh creation only, schedules the rate prompt.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // inject layout XML
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // create map view
        mapView = super.onCreateView(inflater, container, savedInstanceState);
        // insert it below UI
        ViewGroup mapContainer = (ViewGroup) view.findViewById(R.id.map_container);
        mapContainer.addView(mapView, 0);
        analytics = appComponent.getAnalyticsLogger();
        unbinder = ButterKnife.bind(this, view);
        // The live-status background has to be a LayerDrawable with a GradientDrawable layer whose
        // id is status_color. The state listener recolours that layer through statusColor.
        statusLayers = (LayerDrawable) userLiveStatus.getBackground();
        statusColor = (GradientDrawable) statusLayers.findDrawableByLayerId(R.id.status_color);

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        //noinspection ConstantConditions
        shadowHeight = getResources().getDimensionPixelOffset(R.dimen.bottom_sheet_shadow_height);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View sheet, float slideOffset) {
                sheetOffset = slideOffset;
                updatePadding();
            }

            @Override
            public void onStateChanged(View sheet, int newState) {
                // Hiding the sheet by dragging it while a contact is selected clears the marker
                // focus.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (selectedContactKey != null) {
                        markerManager.clearFocus();
                    }
                }
            }
        });
        //noinspection ConstantConditions
        Typeface robotoLight = Typeface.
                createFromAsset(getResources().getAssets(), "fonts/Roboto-Light.ttf");
        contactText.setTypeface(robotoLight);

        // consume clicks on the sheet
        bottomSheet.setOnClickListener(v -> {
        });

        mapPaddingProviders = new ArrayList<>();
        initMapPaddingProviders(mapPaddingProviders);
        interfacePaddingProviders = new ArrayList<>();
        initInterfacePaddingProviders(interfacePaddingProviders);

        // apply combined padding to interface
        interfacePaddingSubscription = Observable.combineLatest(interfacePaddingProviders, MainFragment::sumPadding)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Padding>() {
                    @Override
                    public void call(Padding combinedPadding) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) interfaceView.getLayoutParams();
                        params.topMargin = combinedPadding.top;
                        params.bottomMargin = combinedPadding.bottom;
                        params.leftMargin = combinedPadding.left;
                        params.rightMargin = combinedPadding.right;
                        interfaceView.setLayoutParams(params);
                    }
                });

        // wait until map is created, only with location permission
        if (SetupItemsProvider.hasLocationPermission(getActivity())) {
            getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {

                    // check Bundle
                    final boolean instanceStateRestored = (savedInstanceState != null);

                    // load map type
                    final MapTypePreferences localStore = appComponent.serviceLocator.getMapTypePrefs();
                    markerManager = new TrackerMapController(launcherActivity, map, localStore.getMapType());
                    // adjust position on sheet show-hide
                    Observable<Padding> paddingObservable = Observable
                            .combineLatest(mapPaddingProviders, MainFragment::sumPadding)
                            .observeOn(AndroidSchedulers.mainThread());
                    // The summed map padding goes to markerManager.applyPadding on the main
                    // thread. onDestroyView cancels this subscription.
                    mapPaddingSubscription = paddingObservable.subscribe(markerManager::applyPadding);

                    // track map type save requests
                    localStore.addListener(markerManager);

                    // color find me button
                    LayerDrawable buttonLayers = (LayerDrawable) findMeButton.getBackground();
                    // Layer 1 of the find-me button's LayerDrawable background is made visible.
                    Drawable buttonBackground = buttonLayers.getDrawable(1);
                    buttonBackground.setVisible(true, true);

                    // scroll history on state changes
                    Observable<Integer> selectedHistoryIndexes = markerManager.selectedHistoryIndexSubject.asObservable();
                    historyScrollSubscription = selectedHistoryIndexes.subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer selectedIndex) {
                            // scroll timeline to the selected point
                            TimelineView timeline = historyView;
                            // Worked example: currentPosition 2.5, itemSpacing 40 and index 5 scroll
                            // from x 100 to x 200, a delta of 100 px.
                            int index = selectedIndex;
                            // setIndex runs first. The scroll then animates from the current
                            // offset, currentPosition × itemSpacing, to index × itemSpacing, and
                            // postInvalidateOnAnimation schedules the redraws that draw the
                            // scroller's progress.
                            timeline.setIndex(index);
                            int start = (int) (timeline.currentPosition * timeline.itemSpacing);
                            int end = index * timeline.itemSpacing;
                            timeline.scroller.startScroll(start, 0, end - start, 0);
                            ViewCompat.postInvalidateOnAnimation(timeline);
                        }
                    });

                    // keep state on register change
                    Observable<String> idObservable = markerManager.selectedIdSubject.asObservable();
                    // The selection handler first saves the key and stops any running tracker. It
                    // then either shows the sheet or hides it, and finally refreshes or clears the
                    // history when history is visible. A null key hides the sheet and clears the
                    // history.
                    selectionSubscription = idObservable.subscribe(new Action1<String>() {
                        @Override
                        public void call(String contactKey) {
                            selectionStore.setTrackedKey(contactKey);

                            // track selection event to store for realtime tracking
                            selectedContactKey = contactKey;

                            // finish previous contact tracker
                            stopRealtimeTracking();

                            // show selected contact
                            if (selectedContactKey != null) {
                                // Each time contactList emits, this callback expands the sheet,
                                // renders the selected contact, posts a padding update and starts
                                // real-time tracking. Tracking uses the contactKey argument, while
                                // the lookup uses the selectedContactKey field.
                                Observable<TrackedDeviceList> contacts = contactRepository.contactList;
                                contacts.observeOn(AndroidSchedulers.mainThread()).
                                        subscribe(new Action1<TrackedDeviceList>() {
                                            @Override
                                            public void call(TrackedDeviceList contacts) {
                                                // get selected contact
                                                TrackedDevice contact = contacts.getByKey(selectedContactKey);

                                                // show sheet
                                                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                                showContact(contact);

                                                // wait for layout
                                                contactLiveStatus.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        updatePadding();
                                                    }
                                                });

                                                startRealtimeTracking(contactKey); // start real-time tracking
                                            }
                                        }, error -> Logger.info(error, "Failed to get contact by key"));
                            } else {
                                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                            }

                            // update history
                            if (historyManager.isVisible()) {
                                if (selectedContactKey != null) {
                                    showContactHistory();
                                } else {
                                    clearHistory();
                                }
                            }
                        }
                    });

                    // enable zoom buttons within map limits
                    zoomSubscription = markerManager.zoomSubject.asObservable()
                            .subscribe(new Action1<Float>() {
                                @Override
                                public void call(Float zoom) {
                                    zoomInButton.setEnabled(zoom < map.getMaxZoomLevel());
                                    zoomOutButton.setEnabled(zoom > map.getMinZoomLevel());
                                }
                            });

                    // show loaded contacts
                    contactsSubscription = contactRepository.contactList
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<TrackedDeviceList>() {
                                @Override
                                public void call(TrackedDeviceList contacts) {
                                    // create markers
                                    for (TrackedDevice item : contacts) {
                                        ContactMarker marker = markerManager.createMarker(item);
                                        markerManager.markers.put(item.key, marker);
                                    }

                                    if (contacts.size() == 0 && isTutorialCompleted()) {
                                        // if TrackedDeviceList is empty at the very beginning, show plus button
                                        showConnectionsButtons();
                                    }

                                    // show added locations on map
                                    contactAddedSubscription = contactRepository.addedEvents.asObservable()
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<SimpleTrackedItem>() {
                                                @Override
                                                public void call(SimpleTrackedItem event) {
                                                    // An added device gets a marker and brings back the
                                                    // small contacts button. If the device's key equals
                                                    // pendingContactKey, overlays are closed, the device
                                                    // is focused and, only when its location is set,
                                                    // centred on; the key is then reset to null so this
                                                    // happens once.
                                                    ContactMarker marker = markerManager
                                                            .createMarker(event.getDevice());
                                                    markerManager.markers.put(event.getDevice().key, marker);
                                                    // hide plus button
                                                    buttonConnections.setVisibility(View.VISIBLE);
                                                    buttonConnectionsBig.setVisibility(View.GONE);

                                                    // center if we come from dynamic link
                                                    TrackedDevice contact = event.getDevice();
                                                    if (contact.key.equals(pendingContactKey)) {
                                                        launcherActivity.closeAllOverlays();
                                                        markerManager.focusItem(contact);
                                                        if (!contact.location.isUnset()) {
                                                            markerManager.centerOnItem(contact);
                                                        }
                                                        pendingContactKey = null;
                                                    }
                                                }
                                            }, error -> Logger.error(error, "Unable to load contacts"));

                                    // show removed markers
                                    contactRemovedSubscription = contactRepository.removedEvents.asObservable()
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<DeviceItem>() {
                                                @Override
                                                public void call(DeviceItem event) {
                                                    // hide remove marker from map
                                                    TrackerMapController manager = markerManager;
                                                    TrackedDevice contact = event.getDevice();
                                                    // If the removed marker is the selected one, focus
                                                    // is cleared before the marker is dropped from the
                                                    // map. The marker and its circle are then removed
                                                    // from the map. The empty-list check uses the
                                                    // contacts list passed to the enclosing callback.
                                                    ContactMarker marker = manager.markers.get(contact.key);
                                                    if (manager.selected == marker) {
                                                        manager.clearFocus();
                                                    }
                                                    manager.markers.remove(contact.key);
                                                    Logger.debug("Removing marker for %s", marker.marker.getTitle());
                                                    marker.marker.remove();
                                                    marker.circle.remove();
                                                    // show plus button if TrackedDeviceList is empty
                                                    if (contacts.size() == 0) {
                                                        showConnectionsButtons();
                                                    }
                                                }
                                            }, error -> Logger.error(error, "Unable to load contacts"));

                                    // update markers
                                    contactChangedSubscription = contactRepository.changeEvents.asObservable()
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<IndexedTrackedItem>() {
                                                @Override
                                                public void call(IndexedTrackedItem event) {
                                                    // The changeCode selects the marker update: 2 moves
                                                    // the marker, 1 and 4 update the icon and refresh
                                                    // it, and 5 only refreshes it. Then, for the
                                                    // selected marker only, code 2 makes the camera
                                                    // follow. Code 6 redraws history when history is
                                                    // visible and this contact is selected, and the
                                                    // sheet is re-rendered when it is visible and shows
                                                    // this contact.
                                                    TrackerMapController manager = markerManager;
                                                    Logger.debug("Contact changed event for %s", event.getDevice().displayName);
                                                    ContactMarker marker = manager.markers.get(event.getDevice().key);

                                                    // update marker position whenever it changes
                                                    final TrackedDevice device = event.getDevice();
                                                    Logger.debug("Contact changed event for %s", device.displayName);
                                                    switch (event.changeCode) {
                                                        case 2:
                                                            marker.updatePosition(device);
                                                            break;
                                                        // Codes 1 and 4 run updateIcon and then fall through
                                                        // to refresh. Code 5 runs refresh alone.
                                                        case 1:
                                                        case 4:
                                                            marker.updateIcon(device);
                                                        case 5:
                                                            marker.refresh(device);
                                                            break;
                                                        default:
                                                            // nothing to do
                                                            break;
                                                    }

                                                    if (marker == manager.selected) {
                                                        switch (event.changeCode) {
                                                            case 2:
                                                                // keep selected contact on focus
                                                                Logger.debug("Contact location modified, animating to %s", event.getDevice().displayName);
                                                                // The camera follows the selected contact only for
                                                                // code 2, the position change.
                                                                LatLng newPosition = manager.markers.get(event.getDevice().key).marker.getPosition();
                                                                manager.map.animateCamera(CameraUpdateFactory.newLatLng(newPosition));
                                                                break;
                                                        }
                                                    }

                                                    // update history if selected contact is visible
                                                    if (historyManager.isVisible()) {
                                                        if (event.getDevice().key.equals(selectedContactKey)) {
                                                            // check history update
                                                            if (event.changeCode == 6) {
                                                                populateHistory(event.getDevice().history);
                                                            }
                                                        }
                                                    }

                                                    // update sheet if selected contact is visible
                                                    TrackedDevice contact = event.getDevice();
                                                    if (bottomSheet.getVisibility() == View.VISIBLE) {
                                                        if (contact.key.equals(selectedContactKey)) {
                                                            showContact(contact);
                                                            // wait for layout
                                                            contactLiveStatus.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    updatePadding();
                                                                }
                                                            });
                                                        }
                                                    }
                                                }
                                            }, error -> Logger.error(error, "Unable to load contacts"));

                                    // restore previously tracked contact
                                    String trackedKey = selectionStore.getTrackedKey();
                                    TrackedDevice trackedContact = null;
                                    if (trackedKey != null) {
                                        trackedContact = contacts.getByKey(trackedKey);
                                    }

                                    // restore state or move map to first register
                                    if (trackedContact != null) {
                                        markerManager.focusItem(trackedContact);
                                        // center only if state not restored from Bundle
                                        if (!instanceStateRestored && !trackedContact.location.isUnset()) {
                                            markerManager.zoomToItem(trackedContact);
                                        }
                                    } else if (!instanceStateRestored) { // state restored automatically, do nothing
                                        if (contacts.size() == 1) {
                                            markerManager.focusItem(contacts.getFirst());

                                            if (!contacts.getFirst().location.isUnset()) {
                                                markerManager.zoomToItem(contacts.getFirst());
                                            }
                                        } else if (contacts.size() > 1) {
                                            // fit all visible markers on screen
                                            TrackerMapController manager = markerManager;
                                            // Only visible markers go into the bounds. If none is
                                            // visible, the camera is left alone, since
                                            // LatLngBounds.Builder.build throws when no point was
                                            // included. The fit uses 0 padding, and any zoom above
                                            // 15 is reduced to 15; two nearby contacts that fit at
                                            // zoom 18 end up shown at zoom 15.
                                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                            int size = manager.markers.size();
                                            ContactMarker[] markers = manager.markers.values().toArray(new ContactMarker[size]);
                                            boolean empty = true;
                                            for (int i = 0; i < size; i++) {
                                                if (markers[i].marker.isVisible()) {
                                                    builder.include(markers[i].marker.getPosition());
                                                    empty = false;
                                                }
                                            }
                                            if (!empty) {
                                                manager.map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 0));
                                                if (manager.map.getCameraPosition().zoom > 15f) {
                                                    manager.map.moveCamera(CameraUpdateFactory.zoomTo(15f));
                                                }
                                            }
                                        } else if (lastKnownLocation != null) {
                                            // no contacts here - use current position
                                            markerManager.animateToLocation(lastKnownLocation);
                                        } else {
                                            // set pending flag, display position on arrival
                                            pendingMyLocation = true;
                                        }
                                    }

                                    // Setting this to true releases any selectContactOnClick call
                                    // waiting for the map.
                                    mapReadySubject.onNext(true);
                                }
                            });
                }
            });
        }

        // Dates chosen on the timeline come back through onDateSelected.
        historyView.setOnDateSelectedListener(this);

        // listen to history toggles
        historyManager.addListener(this);

        if (!isTutorialCompleted()) {
            // check for blocking tutorial and disable it if received
            RemoteConfigWrapper remoteConfig = appComponent.getRemoteConfig();
            // When the remote config flag enable_tutorial_blackout is true, the tutorial is marked
            // done before the show or hide decision below, which then takes the completed branch.
            if (remoteConfig.remoteConfig.getBoolean("enable_tutorial_blackout")) {
                tutorialHelper.markTutorialDone(); // finish tutorial for new and existing users
            }
        }

        // show/hide tutorial
        if (isTutorialCompleted()) {
            // skip UI animation if tutorial already shown
            launcherActivity.onTutorialCompleted();
        } else {
            // create tutorial
            TutorialView tutorialView = new TutorialView(launcherActivity, tutorialContainer);
            // run tutorial
            tutorialSubscription = Observable.create(new TutorialCompletionEmitter(tutorialView), Emitter.BackpressureMode.BUFFER).toCompletable()
                    .subscribe(new Action0() {
                        @Override
                        public void call() {
                            onTutorialCompleted();
                        }
                    });
        }

        // The rate prompt passes the policy's contact list through RatePromptFilter, waits 2 s on
        // the computation scheduler and shows RateDialogAction on the main thread. Its
        // subscription is cancelled in onDetach, not in onDestroyView.
        if (savedInstanceState == null) {
            // check policy only during new instance, not on state restore
            AppComponent application = TrackerApp.getAppComponent();
            RatePolicy ratePolicy = application.getRatePolicy();
            LauncherActivity activity = launcherActivity;
            String appName = getString(R.string.app_name);
            Uri marketUri = Uri.parse(getPString(R.string.s_market));
            ratePromptSubscription = ratePolicy.store.contactList
                    .filter(new RatePromptFilter(ratePolicy))
                    .delay(2, TimeUnit.SECONDS, Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RateDialogAction(ratePolicy, activity, appName, marketUri), RatePromptErrorHandler.INSTANCE);
        }
        return view;
    }

    /**
     * onDateSelected maps each contact list to the selected contact's path through
     * SelectedContactPathFunc. HistoryPointFocusAction then focuses the point at the timeline
     * index, which matches the HistoryMarker index assigned in populateHistory.
     */
    @Override
    public void onDateSelected(long date, int index) {
        // get history of selected contact and move map to the chosen point
        Observable<TrackedDeviceList> contacts = contactRepository.contactList;
        contacts
                .map(new SelectedContactPathFunc(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HistoryPointFocusAction(this, index), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        Logger.error(error, "Error after selecting date in HistoryView");
                    }
                });
    }

    /**
     * onDestroyView unbinds the views and stops the tutorial and interface padding streams. The
     * map-related subscriptions and the map-type listener exist only if the map callback ran, so
     * they are cleaned up only when markerManager is set, and then markerManager is cleared.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        tutorialSubscription.unsubscribe();
        interfacePaddingSubscription.unsubscribe();

        // stop history
        historyManager.removeListener(this);

        // clean map
        if (markerManager != null) {
            contactsSubscription.unsubscribe();
            contactAddedSubscription.unsubscribe();
            contactRemovedSubscription.unsubscribe();
            contactChangedSubscription.unsubscribe();
            selectionSubscription.unsubscribe();
            historyScrollSubscription.unsubscribe();
            zoomSubscription.unsubscribe();

            // reset provider listener
            appComponent.serviceLocator.getMapTypePrefs().removeListener(markerManager);
            mapPaddingSubscription.unsubscribe();

            // destroy manager
            markerManager = null;
        }
    }

    /**
     * onDetach undoes onAttach's config listener and cancels the rate prompt scheduled in
     * onCreateView.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        // drop dependencies
        configManager.removeListener(this);
        ratePromptSubscription.unsubscribe();
    }

    @Override
    public void onHistoryVisibilityChanged() {
        // Turning history on draws it only when a contact is selected; turning it off always
        // clears it.
        if (historyManager.isVisible()) {
            if (selectedContactKey != null) {
                showContactHistory();
            }
        } else {
            clearHistory();
        }
    }

    @OnClick(R.id.button_my_location)
    protected void onMyLocationButtonClick() {
        if (isTutorialCompleted()) {
            // Until the first fix arrives, the button only shows a "locating" toast. Afterwards it
            // clears the marker focus and animates to the last fix.
            if (lastKnownLocation == null) {
                Toast.makeText(launcherActivity, getString(R.string.toast_locating), Toast.LENGTH_SHORT).show();
            } else {
                markerManager.clearFocus();
                markerManager.animateToLocation(lastKnownLocation);
            }
        }
    }

    @OnClick(R.id.button_settings)
    protected void onSettingsButtonClick() {
        if (isTutorialCompleted()) {
            launcherActivity.openOverlay(SettingsFragment.class);
        }
    }

    /**
     * onStart stops the auto-sync service while the screen is visible; onStop schedules it again.
     * It then starts a poll whose first tick is immediate and which repeats every 30 s, handled on
     * the main thread by MainFragmentLocationHandler. The location stream asks for high accuracy
     * every 5 s with no minimum displacement, and retry() resubscribes after every error without
     * limit.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onStart() { // runs each time fragment becomes visible
        super.onStart();

        // poll every 30 seconds
        AutoSyncService.stopAutoSyncService();
        pollSubscription = Observable.interval(0, 30, TimeUnit.SECONDS)
                .doOnNext(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        // log poll tick
                        Logger.warn("Poll timer tick %d", tick);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // make sure to change UI on main thread
                .subscribe(new MainFragmentLocationHandler(this));

        // streams location asynchronously
        LocationRequest request = new LocationRequest()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(5000)
                .setSmallestDisplacement(0f);
        locationSubscription = locationClient.locations(request, 0).retry().subscribe(new Action1<Location>() {
            @Override
            public void call(Location location) {
                //noinspection ConstantConditions
                Logger.debug("My new location received %s", LocationFormatter.format(location));
                // lastKnownLocation is never reset, including in onStop, so this first-fix branch
                // runs only once per fragment instance.
                if (lastKnownLocation == null) {
                    //noinspection ConstantConditions
                    findMeButton.setBackgroundResource(R.drawable.button_lg_location_found);

                    // center map if just loaded view (view may not exist at this moment)
                    if (pendingMyLocation) {
                        // pendingMyLocation is set only inside the map callback, after
                        // markerManager has been assigned.
                        markerManager.animateToLocation(location);
                        pendingMyLocation = false;
                    }
                }
                lastKnownLocation = location;
                currentLocation = location;
            }
        });

        // continue tracking target after configuration change
        if (selectedContactKey != null) {
            startRealtimeTracking(selectedContactKey);
        }

        // handle dynamic link only after tutorial
        if (isTutorialCompleted()) {
            handleDynamicLink();
        }
    }

    /**
     * onStop mirrors onStart. It schedules auto-sync again, stops real-time tracking, cancels the
     * poll and location streams and clears loadedContactKeys so that history preloads run again.
     */
    @Override
    public void onStop() { // runs before fragment hidden
        super.onStop();
        AutoSyncService.scheduleAutoSyncService();

        stopRealtimeTracking();

        // stop all async processes
        pollSubscription.unsubscribe();
        locationSubscription.unsubscribe();
        loadedContactKeys.clear();
    }

    /**
     * onTutorialCompleted saves completion, notifies the activity and handles the dynamic link
     * that onStart skipped. It then assigns contactsSubscription to a stream that shows the big
     * contacts button whenever the list is empty.
     */
    public void onTutorialCompleted() {
        // mark tutorial as done
        tutorialHelper.markTutorialDone();
        // notify listener in launcherActivity
        launcherActivity.onTutorialCompleted();
        // handle dynamic link
        handleDynamicLink();
        // visible buttons if TrackedDeviceList is empty at the beginning
        contactsSubscription = contactRepository.contactList.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<TrackedDeviceList>() {
            @Override
            public void call(TrackedDeviceList deviceList) {
                if (deviceList.size() == 0 && isTutorialCompleted()) {
                    showConnectionsButtons();
                }
            }
        });
    }

    @OnClick(R.id.button_zoom_in)
    protected void onZoomInButtonClick() {
        // The zoom buttons do nothing until the tutorial is completed; otherwise they animate the
        // camera by one zoom level.
        if (isTutorialCompleted()) {
            markerManager.map.animateCamera(CameraUpdateFactory.zoomIn());
        }
    }

    @OnClick(R.id.button_zoom_out)
    protected void onZoomOutButtonClick() {
        if (isTutorialCompleted()) {
            markerManager.map.animateCamera(CameraUpdateFactory.zoomOut());
        }
    }

    /**
     * selectContactOnClick waits for the first true value on mapReadySubject. Because it is a
     * BehaviorSubject, the latest value is replayed, so once the map is ready the contact goes to
     * ContactSelectionSubscriber right away.
     */
    public void selectContactOnClick(final TrackedDevice contact) {
        mapReadySubject.first(ready -> ready)
                .subscribe(new ContactSelectionSubscriber(this, contact));
    }

    /**
     * showAlertDialog logs the click, then shows a dialog whose message is the warning chosen by
     * the latest red tracker state. The OK button dismisses it through dismissDialog.
     */
    @OnClick(R.id.warning)
    protected void showAlertDialog() {
        analytics.logEvent("user_clicked_warning_triangle", null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // noinspection ConstantConditions
        dialog.setTitle(getString(R.string.location_unavailable));
        //noinspection ConstantConditions
        dialog.setMessage(getString(warningStringId));
        //noinspection ConstantConditions
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok),
                (dialogInterface, which) -> dismissDialog(dialogInterface));
        dialog.show();
    }
}
