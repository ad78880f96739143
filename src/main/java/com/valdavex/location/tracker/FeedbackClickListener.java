/*
 * Starts a feedback email from the settings screen. The recipient comes from the remote config key
 * feedback_email. The body is filled through the feedback_body format string with the credentials
 * key, OS release, app name, version code, device brand and model.
 */
package com.valdavex.location.tracker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.Preference;

import com.valdavex.glt.tracker.fragments.SettingsFragment;
import com.valdavex.locationshare.R;

public final class FeedbackClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsFragment fragment;

    public FeedbackClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Context activity = fragment.getActivity();
        TrackerApp.getAnalyticsLogger().logEvent("preferences_send_feedback", null);
        String appName = fragment.getString(R.string.app_name);
        String email = TrackerApp.getAppComponent().getRemoteConfig().remoteConfig.getString("feedback_email");
        String subject = fragment.getString(R.string.feedback_subject, appName);
        String body = fragment.getString(R.string.feedback_body, TrackerApp.getAppComponent().getCredentials().getKey(),
                Build.VERSION.RELEASE, appName, AppInfo.getVersionCode(activity), Build.BRAND, Build.MODEL);
        // ACTION_SENDTO with a mailto URI targets apps that handle email; EXTRA_EMAIL also carries
        // the address for apps that read it from the extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("message/rfc822");
        intent.setData(Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(intent, fragment.getString(R.string.feedback_chooser)));
        // Returning true marks the preference click as handled.
        return true;
    }
}
