/*
 * Runs the upgrade steps for an already registered install in a fixed order and reports progress
 * as Floats on the caller's scheduler. run only puts together deferred Completables, and nothing
 * runs until the returned Observable is subscribed. After that, the steps run one after another.
 * Each factory receives this task and reads component, prefs, version and analytics through its
 * package-private fields.
 */
package com.valdavex.location.tracker;

import android.os.Bundle;
import android.util.Pair;

import com.valdavex.locationshare.R;

import java.util.ArrayList;

import rx.Completable;
import rx.Observable;
import rx.Scheduler;

/**
 * Setup step for an upgrade from a registered version: sends the push token, upgrades the device
 * type, synchronizes contacts and then records the app version.
 */
public final class DeviceSetupTask implements SetupTask {

    final AppComponent component;
    final AppPreferences prefs;
    final int version;
    final AnalyticsLogger analytics;

    /**
     * prefs and analytics are taken from the component when the task is built, so both already
     * exist before run is called.
     */
    public DeviceSetupTask(AppComponent component, String userId, int version) {
        this.component = component;
        this.version = version;
        this.prefs = component.serviceLocator.getUserStore();
        this.analytics = component.getAnalyticsLogger();
    }

    @Override
    public int getTitleRes() {
        return R.string.init_progress;
    }

    @Override
    public Observable<Float> run(final Scheduler scheduler) {
        // As in ReRegistrationSetupTask, an error stops the remaining tasks, so the version is
        // recorded last.
        ArrayList<Completable> tasks = new ArrayList<>();

        // defer waits to fetch the token until concatMap subscribes; flatMap sends the update only
        // after a token arrives, and toCompletable drops the emitted values.
        tasks.add(Observable.defer(new PushTokenFetchFactory(this, scheduler))
            .flatMap(new PushTokenUpdateFactory(this, scheduler))
            .toCompletable());

        tasks.add(Completable.defer(new UpgradeDeviceTypeFactory(this, scheduler)));

        tasks.add(Completable.defer(new ContactSyncFactory(this, scheduler)));

        tasks.add(Completable.defer(new VersionRecordCompletableFactory(this)));

        // Pairing with range(0, size) gives each of these four tasks its index, 0 to 3. concatMap
        // subscribes to the next task only after the previous one completes.
        return ObservableUtils.timed(Observable.from(tasks)
                .zipWith(Observable.range(0, tasks.size()), Pair::new)
                .concatMap(new ProgressFunc(tasks))
                .observeOn(scheduler),
            new UpgradeCompletedLogger(this),
            new UpgradeErrorLogger(this));
    }

    /**
     * putLong unboxes value, so a null Long throws NullPointerException; the same bundle is
     * returned so calls can be chained.
     */
    static Bundle putValue(Bundle bundle, Long value) {
        bundle.putLong("value", value);
        return bundle;
    }
}
