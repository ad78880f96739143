/*
 * Schedules, cancels and runs a recurring background job that reports the device location.
 * scheduleAutoSyncService and stopAutoSyncService share one job tag, and both act only while the
 * tracker preferences are enabled. When the job starts, onStartJob checks in turn the app version,
 * the sync config flag, location permission and connectivity. It records a failure code in
 * SyncStatusPreferences for the last two, and otherwise builds a reactive chain that fetches a fix
 * and sends it. onStartJob returns true only when that chain is started, so the report actions,
 * which receive jobParams, are left to end the job.
 */
package com.valdavex.glt.tracker.services;

import com.valdavex.location.tracker.AppComponent;
import com.valdavex.location.tracker.AppUpdateNotifier;
import com.valdavex.location.tracker.Job;
import com.valdavex.location.tracker.JobDispatcherHolder;
import com.valdavex.location.tracker.JobParams;
import com.valdavex.location.tracker.JobService;
import com.valdavex.location.tracker.HighAccuracyLocationFunc;
import com.valdavex.location.tracker.LastLocationBadAction;
import com.valdavex.location.tracker.LastLocationFineAction;
import com.valdavex.location.tracker.LocationFetcher;
import com.valdavex.location.tracker.LocationReportFunc;
import com.valdavex.location.tracker.Logger;
import com.valdavex.location.tracker.LowPowerLocationFunc;
import com.valdavex.location.tracker.RemoteConfigWrapper;
import com.valdavex.location.tracker.ReportErrorAction;
import com.valdavex.location.tracker.ReportSuccessAction;
import com.valdavex.location.tracker.RetryPolicy;
import com.valdavex.location.tracker.RxLocations;
import com.valdavex.location.tracker.SetupItemsProvider;
import com.valdavex.location.tracker.SyncStatusPreferences;
import com.valdavex.location.tracker.TrackerApp;
import com.valdavex.location.tracker.Trigger;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AutoSyncService extends JobService {

    /**
     * Builds the job from window bounds in seconds taken from remote config. Because
     * replaceCurrent is set, calling this again replaces the scheduled job instead of adding a
     * second one.
     */
    public static void scheduleAutoSyncService() {
        boolean enabled = TrackerApp.getAppComponent().serviceLocator.getTrackerPrefs().isEnabled();
        if (enabled) {
            Logger.info("scheduleAutoSyncService");
            JobDispatcherHolder jobDispatcher = TrackerApp.getAppComponent().getJobDispatcher();
            RemoteConfigWrapper remoteConfig = TrackerApp.getAppComponent().getRemoteConfig();
            // Both window values are stored in remote config as longs and are narrowed to int
            // here.
            int windowStart = (int) remoteConfig.remoteConfig.getLong("auto_sync_window_start_sec");
            int windowEnd = (int) remoteConfig.remoteConfig.getLong("auto_sync_window_end_sec");
            Job.Builder builder = new Job.Builder(jobDispatcher.context);
            builder.service = AutoSyncService.class.getName();
            // stopAutoSyncService cancels by this tag, so both strings must stay identical.
            builder.tag = "auto Sync Service Job";
            builder.recurring = true;
            builder.replaceCurrent = true;
            builder.trigger = Trigger.window(windowStart, windowEnd);
            builder.lifetime = 2;
            builder.retryPolicy = RetryPolicy.DEFAULT;
            builder.constraints = new int[] {
                2
            };
            Job job = builder.build();
            jobDispatcher.dispatcher.schedule(job);
        }
    }

    /**
     * Cancels by tag only while tracking is enabled; with tracking disabled the call does nothing
     * and any scheduled job is left in place.
     */
    public static void stopAutoSyncService() {
        boolean enabled = TrackerApp.getAppComponent().serviceLocator.getTrackerPrefs().isEnabled();
        if (enabled) {
            Logger.info("AutoSync service stop");
            JobDispatcherHolder jobDispatcher = TrackerApp.getAppComponent().getJobDispatcher();
            jobDispatcher.dispatcher.cancel("auto Sync Service Job");
        }
    }

    public static final void logSendFailure() {
        Logger.info("Failed to send location to API");
    }

    public static final void logSendSuccess() {
        Logger.info("Location sent successfully");
    }

    @Override
    public final boolean onStartJob(final JobParams jobParams) {
        // Stays false on every early branch, which tells the job service the job is already
        // finished and has no work left.
        boolean flag = false;
        Logger.info("onStartJob");
        final AppComponent appComponent = TrackerApp.getAppComponent();
        final AppUpdateNotifier appUpdateNotifier = new AppUpdateNotifier(this, appComponent);
        // Version is checked first, so an outdated or unregistered app never reaches the
        // permission or connectivity checks. The update notification is skipped when no version is
        // known.
        if (appUpdateNotifier.isBelowThreshold()) {
            if (!appUpdateNotifier.hasNoVersion())
            {
                appUpdateNotifier.showUpdateNotification();
            }
            Logger.warning("Service started when app version is old or app is not registered");
        } else
        if (!appComponent.serviceLocator.getTrackerPrefs().getConfig().enabled)
        {
            Logger.warning("Service started when sync is disabled, shutting down");
        } else
        {
            SyncStatusPreferences syncStatus = appComponent.serviceLocator.getSyncStatusPrefs();
            // Permission is checked before connectivity, so when both are missing only failure
            // code 4 is recorded.
            if (!SetupItemsProvider.hasLocationPermission(this)) {
                Logger.info("Location permission missing, location not sent");
                syncStatus.reportFailure(4);
            } else
            if (!appComponent.getConnectivity().isConnected()) {
                Logger.info("Connection missing, location not sent");
                syncStatus.reportFailure(1);
            } else {
                // The accuracy limit in meters from remote config is narrowed to int and passed to
                // LocationFetcher, whose isFresh test decides whether the last known fix is used.
                int accuracyMeters = (int) appComponent.getRemoteConfig().remoteConfig.getLong("auto_sync_accuracy_meters");
                LocationFetcher locationSource = new LocationFetcher(this, accuracyMeters);
                // Takes the last known fix if it passes the accuracy check. Errors go to the low
                // power fix, and errors from that go to the high accuracy fix. The report call
                // runs on the io scheduler, and results reach the report actions on the main
                // thread with jobParams.
                RxLocations.updatesOf(locationSource.client.client)
                    .first(locationSource::isFresh)
                    .doOnNext(LastLocationFineAction.INSTANCE)
                    .doOnError(LastLocationBadAction.INSTANCE)
                    .onErrorResumeNext(new LowPowerLocationFunc(locationSource))
                    .onErrorResumeNext(new HighAccuracyLocationFunc(locationSource))
                    .observeOn(Schedulers.io())
                    .flatMap(new LocationReportFunc(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        new ReportSuccessAction(this, syncStatus, jobParams),
                        new ReportErrorAction(this, syncStatus, jobParams)
                    );
                // the job keeps running until the report subscribers finish it
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("Service created");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("Service destroyed");
    }
}
