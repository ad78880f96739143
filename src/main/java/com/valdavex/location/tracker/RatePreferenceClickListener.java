package com.valdavex.location.tracker;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

final class RatePreferenceClickListener implements Preference.OnPreferenceClickListener {

    private final RatePolicy rater;
    private final Context context;
    private final Uri uri;

    RatePreferenceClickListener(RatePolicy rater, Context context, Uri uri) {
        this.rater = rater;
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Logged before startActivity, so the click is recorded even if no activity handles the
        // link.
        rater.logEvent("preferences_rate_clicked");
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // No app opens the link: the settings stay as they are.
        }
        // Return false so it doesn't mark preference as handled.
        return false;
    }
}
