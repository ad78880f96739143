package com.valdavex.location.tracker;

import android.content.Context;

/**
 * The application's component: AppComponent2's members plus the holders that only the app's
 * screens and services use.
 */
public final class AppComponent extends AppComponent2 {

    private final Lazy<AppUpdateNotifier> appUpdateNotifier =
            Lazy.of(() -> new AppUpdateNotifier(context, this));

    private final Lazy<PendingIntentProvider> pendingIntentProvider =
            Lazy.of(() -> new PendingIntentProvider(context));

    private final Lazy<JobDispatcherHolder> jobDispatcher =
            Lazy.of(() -> new JobDispatcherHolder(context));

    public AppComponent(Context context) {
        super(context);
    }

    public final AppUpdateNotifier getAppUpdateNotifier() {
        return appUpdateNotifier.get();
    }

    public final PendingIntentProvider getPendingIntentProvider() {
        return pendingIntentProvider.get();
    }

    public final JobDispatcherHolder getJobDispatcher() {
        return jobDispatcher.get();
    }
}
