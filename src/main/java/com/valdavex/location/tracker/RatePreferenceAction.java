/*
 * Rx callback that adds a rate entry to a preference screen, with its title from resources and a
 * summary formatted with the app name. Clicks on the entry go to RatePreferenceClickListener along
 * with the policy, context and market URI.
 */
package com.valdavex.location.tracker;

import android.content.Context;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.valdavex.locationshare.R;

import rx.functions.Action1;

public final class RatePreferenceAction implements Action1 {
    private final RatePolicy policy;
    private final Context context;
    private final PreferenceScreen screen;
    private final String appName;
    private final Uri marketUri;

    public RatePreferenceAction(RatePolicy policy, Context context, PreferenceScreen screen, String appName, Uri marketUri) {
        this.policy = policy;
        this.context = context;
        this.screen = screen;
        this.appName = appName;
        this.marketUri = marketUri;
    }

    @Override
    public final void call(Object o) {
        Preference pref = new Preference(context);
        pref.setTitle(R.string.pref_rate_title);
        pref.setSummary(context.getString(R.string.pref_rate_summary, appName));
        pref.setOnPreferenceClickListener(new RatePreferenceClickListener(policy, context, marketUri));
        screen.addPreference(pref);
    }
}
