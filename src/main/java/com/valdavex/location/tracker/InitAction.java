/*
 * Startup routine run as an RxJava action; each step checks local preferences and starts only the
 * work that is still needed. In order, it uploads the push token if it is not yet synchronized and
 * reloads contacts when enough hours have passed. It then saves the device name if it is missing,
 * uploads the Android ID when it differs from the stored one, and starts a remote config fetch.
 * Each network step hands success and failure to small callback classes that update preferences or
 * only log.
 */
package com.valdavex.location.tracker;

import android.provider.Settings;

import rx.functions.Action0;
import rx.schedulers.Schedulers;

final class InitAction implements Action0 {
    private final ComponentHolder holder;
    private final RemoteConfigWrapper remoteConfig;

    InitAction(ComponentHolder holder, RemoteConfigWrapper remoteConfig) {
        this.holder = holder;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public final void call() {
        Logger.debug("Init started");
        holder.component.serviceLocator.getUserStore();
        holder.component.serviceLocator.dbHolder.get();
        AppPreferences preferences = holder.component.serviceLocator.getUserStore();
        if(!preferences.isPushTokenSynchronized()) {
            Logger.debug("Push token already synced");
            // The request is subscribed on the io scheduler, so this method returns without
            // waiting for the network.
            holder.component.getApi().accountApi().updateToken(preferences.getPushToken()).subscribeOn(Schedulers.io()).subscribe(new PushTokenSyncAction(preferences), PushTokenErrorAction.INSTANCE);
        } else {
            Logger.debug("Push token already synced");
        }

        // Whole hours since the last contact sync, truncated: 5,400,000 ms gives 1, so with a
        // configured minimum of 2 no sync happens yet.
        long lastSyncedHours = (System.currentTimeMillis() - preferences.getLastContactSyncTime()) / 3600000L;
        //noinspection ConstantConditions
        if(lastSyncedHours >= (int)remoteConfig.remoteConfig.getLong("min_hours_between_contact_syncs")) {
            holder.component.getContactTracker().loadContacts().subscribe(new ContactSyncAction(preferences), ContactSyncErrorAction.ERROR_HANDLER);
        } else {
            Logger.debug("Contact sync is not yet required");
        }

        if(!holder.component.getCredentials().userPreferences.isNameSaved()) {
            Logger.debug("User name not saved, saving");
            holder.component.getDeviceNameUpdater().saveDeviceName();
        } else {
            Logger.debug("User name already saved");
        }

        String androidDeviceId = Settings.Secure.getString(holder.component.context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // A null Android ID skips the upload, and so does one equal to the stored id.
        if(androidDeviceId != null && !androidDeviceId.equals(preferences.getHardwareId())) {
            Logger.debug("Hardware ID not synced, syncing");
            holder.component.getApi().accountApi().updateHardwareId(androidDeviceId).subscribeOn(Schedulers.io()).subscribe(new HardwareIdSyncAction(preferences, androidDeviceId), HardwareIdErrorAction.ERROR_HANDLER);
        } else {
            Logger.debug("Hardware ID already synced");
        }

        Logger.debug("Fetching remove config");
        ObservableUtils.fromTask(RemoteConfigFetcher.of(remoteConfig)).toCompletable().subscribe(RemoteConfigSuccessAction.SUCCESS_HANDLER, RemoteConfigErrorAction.ERROR_HANDLER);
        Logger.debug("Init finished");
    }
}
