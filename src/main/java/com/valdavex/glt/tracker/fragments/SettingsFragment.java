/*
 * Shows a settings screen built from an XML preference resource and wires its buttons and
 * preferences to listeners made from application-wide components. The two static methods handle
 * name and sharing changes: they log analytics events and, for a new name, store it and pass it on
 * to the device name updater. While the view exists, a subscription watches the rate policy's
 * contact list and hands each accepted device to a rate action on the main thread. onDestroyView
 * ends that subscription.
 */
package com.valdavex.glt.tracker.fragments;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;

import com.valdavex.location.tracker.LauncherActivity;
import com.valdavex.location.tracker.TrackerApp;
import com.valdavex.location.tracker.PrefsCredentials;
import com.valdavex.location.tracker.RatePolicy;
import com.valdavex.location.tracker.RatePreferenceAction;
import com.valdavex.location.tracker.ContactListErrorLogger;
import com.valdavex.location.tracker.HelpFragment;
import com.valdavex.location.tracker.SettingsCloseClickListener;
import com.valdavex.location.tracker.SettingsActionClickListener;
import com.valdavex.location.tracker.SettingsPreferenceClickListener;
import com.valdavex.location.tracker.FeedbackClickListener;
import com.valdavex.location.tracker.SharingChangeListener;
import com.valdavex.location.tracker.NameChangeListener;
import com.valdavex.location.tracker.AppComponent;
import com.valdavex.location.tracker.AnalyticsLogger;
import com.valdavex.location.tracker.DeviceNameUpdater;
import com.valdavex.locationshare.R;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

public class SettingsFragment extends PreferenceFragment {
    /**
     * Starts as an already unsubscribed subscription, so onDestroyView can always call
     * unsubscribe, even if onCreateView never set a live one.
     */
    private Subscription subscription = Subscriptions.unsubscribed();

    /**
     * Requires the host to be a LauncherActivity and opens HelpFragment as an overlay.
     */
    public final void showOverlay() {
        ((LauncherActivity)getActivity()).openOverlay(HelpFragment.class);
    }

    /**
     * Resolves a string resource through the app component's encrypted string resolver rather than
     * through getString.
     */
    protected String getPString(int resource) {
        return TrackerApp.getAppComponent().getEncryptedStringResolver().decryptString(resource);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ((Button) view.findViewById(R.id.overlay_button_back)).setOnClickListener(new SettingsCloseClickListener(this));
        ((Button) view.findViewById(R.id.overlay_button_forward)).setOnClickListener(new SettingsActionClickListener(this));
        // Each key must exist in the preferences XML loaded in onCreate: findPreference returns
        // null for an unknown key, and the call would then throw.
        findPreference("help").setOnPreferenceClickListener(new SettingsPreferenceClickListener(this));
        findPreference("send_feedback").setOnPreferenceClickListener( new FeedbackClickListener(this));
        Preference preference = findPreference("isOn");
        final AnalyticsLogger analyticsLogger = TrackerApp.getAnalyticsLogger();
        preference.setOnPreferenceChangeListener(new SharingChangeListener(analyticsLogger));
        final AppComponent appComponent = TrackerApp.getAppComponent();
        final PrefsCredentials prefsCredentials = appComponent.getCredentials();
        final DeviceNameUpdater deviceNameUpdater = appComponent.getDeviceNameUpdater();
        findPreference("name").setOnPreferenceChangeListener(new NameChangeListener(prefsCredentials, analyticsLogger, deviceNameUpdater));
        String appName = getString(R.string.app_name);
        // The URI and app name are read once here and handed to the rate action for every device
        // the subscription delivers.
        Uri marketUri = Uri.parse(getPString(R.string.s_market));
        final RatePolicy ratePolicy = appComponent.getRatePolicy();
        Activity activity = getActivity();
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        // Each device emitted by the contact list is tested with shouldShowRate before it reaches
        // RatePreferenceAction. The filter runs on the emitting thread; only the action moves to
        // the main thread, where the preference screen may be changed. An error ends the stream
        // and is passed to the logger.
        this.subscription = ratePolicy.store.contactList.filter(device -> ratePolicy.shouldShowRate(device)).observeOn(AndroidSchedulers.mainThread()).subscribe(new RatePreferenceAction(ratePolicy, activity, preferenceScreen, appName, marketUri), ContactListErrorLogger.LOGGER);
        return view;
    }

    /**
     * Returns true in every case, which lets the preference accept the new value. For example,
     * with "Ann" stored, a change to "Ann" does nothing else. A change to "Bo" logs
     * preferences_name_changed, sets the saved flag to false, stores "Bo" and calls
     * saveDeviceName.
     */
    public static final boolean onNameChanged(PrefsCredentials prefsCredentials, AnalyticsLogger analyticsLogger, DeviceNameUpdater deviceNameUpdater, Object object) {
        if (!object.equals(prefsCredentials.userPreferences.getName())) {
            analyticsLogger.logEvent("preferences_name_changed", null);
            prefsCredentials.userPreferences.setNameSaved(false);
            // Stored first: the preference itself keeps the new value only after this returns.
            prefsCredentials.userPreferences.setName((String) object);
            deviceNameUpdater.saveDeviceName();
        }
        return true;
    }

    /**
     * Expects the new value as a Boolean: true logs preferences_sharing_on, false logs
     * preferences_sharing_off, and the change is always accepted.
     */
    public static final boolean onSharingChanged(AnalyticsLogger analyticsLogger, Object object) {
        boolean newValue = ((Boolean) object).booleanValue();
        analyticsLogger.logEvent(newValue ? "preferences_sharing_on" : "preferences_sharing_off", null);
        return true;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Stops the rate actions once the view, and the preference screen they update, is gone.
        subscription.unsubscribe();
    }

    public void onStart() {
        super.onStart();
        // Reports the screen under the class's simple name, SettingsFragment.
        TrackerApp.getAnalyticsLogger().trackScreen(getActivity(), getClass().getSimpleName());
    }
}
