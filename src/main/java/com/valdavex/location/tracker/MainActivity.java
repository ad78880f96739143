/*
 * Hosts the app's screen and drives its startup flow in this order: permissions on first run, then
 * nickname selection, then a version check leading to setup or an incompatibility screen, and
 * finally component initialization that shows the main fragment. Screen swaps go through
 * showFragment, which holds a FragmentReplacer until onResume while the activity is paused.
 * Overlays such as settings are stacked on the back stack through OverlayManager. Between onStart
 * and onStop, once onTutorialCompleted has run, a connectivity stream drives the error strip, and
 * intent extras can open settings or select a contact.
 */
package com.valdavex.location.tracker;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.valdavex.glt.tracker.fragments.AppSetupFragment;
import com.valdavex.glt.tracker.fragments.ConnectionsListFragment;
import com.valdavex.glt.tracker.fragments.ConnectionsMiniListFragment;
import com.valdavex.glt.tracker.fragments.MainFragment;
import com.valdavex.glt.tracker.fragments.NickNameSelectionFragment;
import com.valdavex.glt.tracker.fragments.SettingsFragment;
import com.valdavex.glt.tracker.fragments.VersionIncompatibleFragment;
import com.valdavex.locationshare.R;

import java.util.concurrent.TimeUnit;

import rx.Completable;
import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class MainActivity extends Activity implements
        PermissionsFragment.SystemCheckListener,
        OverlayManager.OverlayListener,
        AppSetupFragment.OnSetupCompleteListener,
        ConnectionsListFragment.ContactRecordClickListener,
        ConnectionsMiniListFragment.ContactIconClickListener,
        NickNameSelectionFragment.NickNameListener,
        VersionIncompatibleFragment.IncompatibleVersionListener {
    public static final String EXTRA_TARGET_KEY = "target";

    /**
     * Holds at most one deferred screen swap; another showFragment before resume replaces it, so
     * only the newest screen is applied.
     */
    private FragmentReplacer pendingTransaction;

    private OverlayManager overlayManager;
    private ConnectivityViewHolder errorStrip;
    private AppUpdateNotifier setupState;
    private boolean started;
    private boolean tutorialDone;
    private boolean resumed;
    private String mainFragmentTag;


    private void showFragment(Fragment fragment) {
        pendingTransaction = new FragmentReplacer(getFragmentManager(), fragment);
        // While paused, the swap waits here and onResume commits it, because committing fragment
        // transactions after the state is saved throws.
        if (resumed) {
            pendingTransaction.replace();
            pendingTransaction = null;
        }
    }

    private void startObserving() {
        final ConnectivityViewHolder connectivityViewHolder = errorStrip;

        ConnectivityObserver connectivity = TrackerApp.getAppComponent().getConnectivity();
        // Changes are buffered, deduplicated, settled for one second and deduplicated again.
        // Example: true, false, true within a second leaves only the last true after debounce, and
        // the second distinctUntilChanged drops it as unchanged, so no UI update occurs.
        connectivityViewHolder.feedSubscription = Observable.create(new ConnectivityEmitterAction(connectivity), Emitter.BackpressureMode.BUFFER)
                .distinctUntilChanged()
                .debounce(1L, TimeUnit.SECONDS)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VisibilityAction(connectivityViewHolder), ConnectivityErrorAction.instance);

        // Overlays are popped first, so settings replaces whatever was open.
        if(getIntent().getBooleanExtra("open_preferences", false)){
            // Handled once: a later onStart of the same intent leaves the user's screen as it is.
            getIntent().removeExtra("open_preferences");
            closeAllOverlays();
            openOverlay(SettingsFragment.class);
        }

        if (getIntent().getStringExtra(SearchManager.EXTRA_DATA_KEY) != null) {
            String contactKey = getIntent().getStringExtra(SearchManager.EXTRA_DATA_KEY);
            // Removed so that a later onStart with the same intent does not select the contact
            // again; DeviceSelectionAction resolves the key against the contact list on the main
            // thread.
            getIntent().removeExtra(SearchManager.EXTRA_DATA_KEY);
            TrackerApp.getAppComponent().getContactTracker().contactList
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DeviceSelectionAction(this, contactKey));
        }
    }

    private void checkSystemState() {
        if (this.setupState.isCurrentVersion()) {
            initComponents();
        } else {
            NotificationManager nm = (NotificationManager)setupState.context.getSystemService(Context.NOTIFICATION_SERVICE);
            if(nm != null){
                nm.cancel(999);
            }
            // Setup is offered when no version is stored or the version is above the threshold.
            // Any other old version gets the incompatibility screen, whose
            // onIncompatibleVersionNotified later shows setup.
            if (this.setupState.hasNoVersion() || this.setupState.isAboveThreshold()) {
                this.showFragment(new AppSetupFragment());
            } else {
                this.showFragment(new VersionIncompatibleFragment());
            }
        }
    }

    private void checkNickname() {
        // A null stored name puts nickname selection first, and onNickNameProvided resumes the
        // flow at checkSystemState.
        boolean hasNoNickName = TrackerApp.getAppComponent().getCredentials().userPreferences.getName() == null;
        if (hasNoNickName) {
            showFragment(new NickNameSelectionFragment());
        } else {
            checkSystemState();
        }
    }

    private void initComponents() {
        ComponentHolder componentHolder = new ComponentHolder(TrackerApp.getAppComponent());
        RemoteConfigWrapper config = componentHolder.component.getRemoteConfig();
        // Runs on the calling thread, before InitAction is scheduled on the computation scheduler.
        config.activate();
        Logger.info("Remote config activated");

        // The main fragment is created and shown only after InitAction completes, and its simple
        // class name is kept for screen tracking when overlays hide. Errors are only logged and
        // leave the current screen in place.
        Completable.fromAction(new InitAction(componentHolder, config))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // Update the UI at this point
                    Fragment mainFragment = createMainFragment();
                    mainFragmentTag = mainFragment.getClass().getSimpleName();
                    TrackerApp.getAnalyticsLogger().trackScreen(this, mainFragmentTag);
                    showFragment(mainFragment);
                }, throwable -> Logger.error(throwable, "Error during component initialization"));
    }


    /**
     * Precondition: the fragment in main_frame must be a MainFragment, since it is cast to one.
     */
    final void selectContact(TrackedDevice contact) {
        ((MainFragment) getFragmentManager().findFragmentById(R.id.main_frame))
                .selectContactOnClick(contact);
    }

    public void closeAllOverlays() {
        if (overlayManager != null) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry at once.
            overlayManager.fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void closeOverlay() {
        if (overlayManager != null) {
            overlayManager.fragmentManager.popBackStack();
        }
    }

    protected Fragment createMainFragment() {
        return new MainFragment();
    }

    public Observable<Boolean> getErrorStripStateChanges() {
        return errorStrip.connectivity.asObservable();
    }

    @Override
    public void onBackPressed() {
        final Fragment mainFragment = getFragmentManager().findFragmentById(R.id.main_frame);
        // Back first hides an open sheet of the main fragment, but only while no overlay fragment
        // is current; otherwise the default handling pops the back stack or finishes the activity.
        if (mainFragment instanceof SheetHost && //
            !((SheetHost) mainFragment).isSheetHidden() &&//
            overlayManager.currentFragment == null) {
            ((SheetHost) mainFragment).hideSheet();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (overlayManager != null) {
            overlayManager.refreshLayout();
        }
    }

    @Override
    public void onContactIconClicked(TrackedDevice contact) {
        this.selectContact(contact);
    }

    @Override
    public void onContactRecordClicked(TrackedDevice contact) {
        this.selectContact(contact);
        this.closeOverlay();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        this.errorStrip = new ConnectivityViewHolder(findViewById(R.id.error_strip));

        // It is a first run while SetupItemsProvider still lists items; the same flag also
        // configures OverlayManager.
        boolean first_run = !new SetupItemsProvider(this).buildItems().isEmpty();
        setupState = TrackerApp.getAppComponent().getAppUpdateNotifier();

        overlayManager = new OverlayManager(this,
                                            this,
                                            findViewById(R.id.overlay),
                                            findViewById(R.id.overlay_wrapper),
                                            getFragmentManager(),
                                            first_run);

        // On a first run, the permissions screen starts the flow and onSystemCheckComplete
        // continues it. When recreated with saved state, the restored fragments stay and no check
        // runs.
        if (first_run) {
            showFragment(new PermissionsFragment());
        } else if (savedInstanceState == null) {
            checkNickname();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (overlayManager != null) {
            OverlayManager manager = overlayManager;
            // Drops the current overlay reference and stops any running show or hide animation.
            manager.currentFragment = null;
            if (manager.showAnimator.isRunning()) {
                manager.showAnimator.cancel();
            }
            if (manager.hideAnimator.isRunning()) {
                manager.hideAnimator.cancel();
            }
        }
    }

    @Override
    public void onFragmentClosed(String fragmentTag) {

    }

    @Override
    public void onFragmentOpened(String fragmentTag) {

    }

    @Override
    public void onIncompatibleVersionNotified() {
        showFragment(new AppSetupFragment());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes startObserving read extras from the new intent the next time it runs.
        setIntent(intent);
    }

    @Override
    public void onNickNameProvided() {
        checkSystemState();
    }

    @Override
    public void onOverlayHidden() {
        if (mainFragmentTag != null) {
            // Reports the main screen to analytics again when an overlay hides; the tag stays null
            // until initialization has shown the main fragment.
            TrackerApp.getAnalyticsLogger().trackScreen(this, mainFragmentTag);
        }
    }

    @Override
    public void onOverlayShown() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.resumed = true;
        if (pendingTransaction != null) {
            pendingTransaction.replace();
            pendingTransaction = null;
        }
    }

    @Override
    public void onSetupComplete() {
        this.initComponents();
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.started = true;
        // Observing starts only when both started and tutorialDone hold; onTutorialCompleted
        // checks the same pair from the other side.
        if (this.tutorialDone) {
            this.startObserving();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.started = false;
        this.errorStrip.feedSubscription.unsubscribe();
    }

    @Override
    public void onSystemCheckComplete() {
        checkNickname();
    }

    public void onTutorialCompleted() {
        this.tutorialDone = true;
        if (this.started) {
            this.startObserving();
        }
    }

    public void openOverlay(Class<? extends Fragment> target) {
        if (overlayManager != null) {
            OverlayManager manager = overlayManager;
            manager.currentFragment = null;
            try {
                // Uses the no-argument constructor. On failure a warning is logged and
                // currentFragment stays null, so no transaction is made.
                manager.currentFragment = target.newInstance();
            } catch (Exception e) {
                Logger.warn(e, "Unable to create instance of %s", target);
            }
            if (manager.currentFragment != null) {
                FragmentTransaction transaction = manager.fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.animator.fade_in, R.animator.fade_out, R.animator.fade_in,
                        R.animator.fade_out);
                transaction.replace(manager.container.getId(), manager.currentFragment);
                // The back stack entry is named after the class; closeAllOverlays pops the whole
                // stack, while closeOverlay or back pops one entry.
                transaction.addToBackStack(target.getName());
                transaction.commit();
            }
        }
    }

    /**
     * Implemented by a main fragment with a hideable sheet, letting onBackPressed hide it before
     * any other back handling.
     */
    public interface SheetHost {

        void hideSheet();

        boolean isSheetHidden();
    }
}
