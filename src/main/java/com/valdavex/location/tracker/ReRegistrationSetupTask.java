/*
 * Re-registers the app in three steps: fetch remote config, obtain a push token and pass it
 * through verification and registration, then record the app version. The steps run one after
 * another, each reporting progress as a fraction of steps done, and the helper classes read the
 * fields here for preferences, credentials and analytics. Completion or failure, with the elapsed
 * time, is reported as an analytics event.
 */
package com.valdavex.location.tracker;

import android.os.Bundle;
import android.util.Pair;

import com.valdavex.locationshare.R;

import java.util.ArrayList;

import rx.Completable;
import rx.Observable;
import rx.Scheduler;

public final class ReRegistrationSetupTask implements SetupTask {

    final AppComponent appComponent;
    final int version;
    final AppPreferences appPreferences;
    final PrefsCredentials prefsCredentials;
    final AnalyticsLogger analytics;

    public ReRegistrationSetupTask(AppComponent appComponent, int version) {
        this.appComponent = appComponent;
        this.version = version;
        this.prefsCredentials = appComponent.getCredentials();
        this.appPreferences = appComponent.serviceLocator.getUserStore();
        this.analytics = appComponent.getAnalyticsLogger();
    }

    @Override
    public int getTitleRes() {
        return R.string.init_progress;
    }

    @Override
    public Observable<Float> run(final Scheduler scheduler) {
        Logger.debug("Running");

        // Order matters: the version record comes last, so it is written only after every earlier
        // step completed.
        ArrayList<Completable> tasks = new ArrayList<>();

        tasks.add(Completable.defer(new RemoteConfigFetchFunc(this, scheduler)));

        tasks.add(Observable.defer(new PushTokenFetchFunc(this, scheduler))
            .flatMap(new VerificationRequestFunc(this, scheduler))
            .toCompletable());

        tasks.add(Completable.defer(new RecordVersionCompletable(this)));

        // concatMap subscribes to each step only after the previous one completed, and an error
        // ends the whole stream, skipping later steps.
        return ObservableUtils.timed(Observable.from(tasks)
                .zipWith(Observable.range(0, tasks.size()), Pair::new)
                .concatMap(new ProgressFunc(tasks))
                .observeOn(scheduler),
            new RegistrationCompletedAction(this),
            new RegistrationErrorAction(this));
    }

    /**
     * Integer division truncates, so 1999 ms gives 1 second.
     */
    static Bundle withElapsedSeconds(Bundle bundle, long elapsedMs) {
        bundle.putLong("elapsed_seconds", elapsedMs / 1000);
        return bundle;
    }
}
