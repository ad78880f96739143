/*
 * Builds the app's shared objects on demand and hands them out through getters, each of which
 * calls get() on its own Lazy. Most Lazy fields get a factory holding this component, so a factory
 * can reach other objects through the component's fields or getters, and creating one object can
 * set off the creation of others. Field initializers run before the constructor body, so context
 * and serviceLocator are still null while they run. The three Lazies built in the constructor
 * close over its context argument instead.
 */
package com.valdavex.location.tracker;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

/**
 * Provides the application's components through lazily created fields.
 */
public final class AppComponent {

    /**
     * Field initializers pass this before the constructor sets context and serviceLocator;
     * factories only store it, so get() must not run during construction.
     */
    final Lazy<PrefsCredentials> credentials =
            Lazy.of(new CredentialsFactory(this));

    /**
     * TokenHolder needs nothing from the component, so a no-argument constructor reference is
     * enough.
     */
    private final Lazy<TokenHolder> tokenHolder =
            Lazy.of(TokenHolder::new);

    private final Lazy<DeviceNameUpdater> deviceNameUpdater =
            Lazy.of(new DeviceNameUpdaterFactory(this));

    private final Lazy<ContactTracker> contactTracker =
            Lazy.of(new ContactTrackerFactory(this));

    /**
     * gson and firebaseRemoteConfig, like credentials, stay package-visible because factories read
     * these Lazy fields directly.
     */
    final Lazy<Gson> gson =
            Lazy.of(GsonFactory.INSTANCE);

    final Lazy<FirebaseRemoteConfig> firebaseRemoteConfig =
            Lazy.of(RemoteConfigFactory.INSTANCE);

    private final Lazy<RemoteConfigWrapper> remoteConfig =
            Lazy.of(new RemoteConfigWrapperFactory(this));

    /**
     * Building the API reads remote config, credentials and gson, so its first get() also creates
     * those.
     */
    private final Lazy<ApiProvider> api =
            Lazy.of(new ApiFactory(this));

    private final Lazy<ConnectivityObserver> connectivity =
            Lazy.of(new ConnectivityFactory(this));

    private final Lazy<RatePolicy> ratePolicy =
            Lazy.of(new RatePolicyFactory(this));

    private final Lazy<EncryptedStringResolver> encryptedStringResolver =
            Lazy.of(new EncryptedStringResolverFactory(this));

    private final Lazy<AppNotifications> appNotifications =
            Lazy.of(new AppNotificationsFactory(this));

    private final Lazy<AppInfo> appInfo =
            Lazy.of(new AppInfoFactory(this));

    private final Lazy<AnalyticsLogger> analyticsLogger =
            Lazy.of(new AnalyticsLoggerFactory(this));

    public final Context context;
    public final ServiceLocator serviceLocator;

    /**
     * These three are assigned in the constructor because their suppliers use the constructor's
     * context parameter, which field initializers cannot reach.
     */
    private final Lazy<AppUpdateNotifier> appUpdateNotifier;
    private final Lazy<PendingIntentProvider> pendingIntentProvider;
    private final Lazy<JobDispatcherHolder> jobDispatcher;

    /**
     * serviceLocator is created here from the same context that factories later read.
     */
    public AppComponent(Context context) {
        this.context = context;
        // Unlike the Lazy fields, the ServiceLocator is built right away, once per component.
        this.serviceLocator = new ServiceLocator(context);
        // The lambda captures this but is not run here, so the notifier receives a finished
        // component as long as no getter is called from this constructor.
        this.appUpdateNotifier = Lazy.of(() -> new AppUpdateNotifier(context, this));
        this.pendingIntentProvider = Lazy.of(() -> new PendingIntentProvider(context));
        this.jobDispatcher = Lazy.of(() -> new JobDispatcherHolder(context));
    }

    /**
     * Each getter goes through its own Lazy, and because factories receive this component, a call
     * may in turn run other Lazies that the factory reads.
     */
    public final PrefsCredentials getCredentials() {
        return credentials.get();
    }

    public final TokenHolder getTokenHolder() {
        return tokenHolder.get();
    }

    public final DeviceNameUpdater getDeviceNameUpdater() {
        return deviceNameUpdater.get();
    }

    public final ContactTracker getContactTracker() {
        return contactTracker.get();
    }

    public final ConnectivityObserver getConnectivity() {
        return connectivity.get();
    }

    public final RatePolicy getRatePolicy() {
        return ratePolicy.get();
    }

    public final EncryptedStringResolver getEncryptedStringResolver() {
        return encryptedStringResolver.get();
    }

    public final Gson getGson() {
        // Package code also reads gson directly as a field; this getter returns the result of the
        // same Lazy.
        return gson.get();
    }

    public final RemoteConfigWrapper getRemoteConfig() {
        return remoteConfig.get();
    }

    /**
     * The first call reads the api_url value in force at that moment.
     */
    public final ApiProvider getApi() {
        return api.get();
    }

    public final AppNotifications getAppNotifications() {
        return appNotifications.get();
    }

    public final AppInfo getAppInfo() {
        return appInfo.get();
    }

    public final AnalyticsLogger getAnalyticsLogger() {
        return analyticsLogger.get();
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
