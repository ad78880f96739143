/*
 * Free variant of the main activity that shows MainFragmentFree and an interstitial ad around the
 * settings and connections-list overlays. Opening either overlay starts loading an ad when none is
 * loading and either none is ready or the last one was shown. Closing either overlay shows a
 * loaded ad, except after a contact is picked, which skips one ad.
 */
package com.valdavex.location.tracker;

import android.app.Fragment;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.valdavex.glt.tracker.fragments.ConnectionsListFragment;
import com.valdavex.glt.tracker.fragments.MainFragmentFree;
import com.valdavex.glt.tracker.fragments.SettingsFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class LauncherActivity extends MainActivity {

    /**
     * Matches only when the tag passed in equals one of these fully qualified class names.
     */
    private final HashSet<String> adFragmentNames;

    private InterstitialAd interstitialAd;
    private boolean suppressNextAd;

    private boolean adShown;

    public LauncherActivity() {
        String[] names = {SettingsFragment.class.getName(), ConnectionsListFragment.class.getName()};
        ArrayList<String> list = new ArrayList<>(7);
        Collections.addAll(list, names);
        adFragmentNames = new HashSet<>(list);
    }

    @Override
    protected Fragment createMainFragment() {
        return new MainFragmentFree();
    }

    @Override
    public void onContactRecordClicked(TrackedDevice contact) {
        // Set before the overlay closes, so the next matching onFragmentClosed clears the flag
        // instead of showing an ad.
        suppressNextAd = true;
        super.onContactRecordClicked(contact);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    }

    @Override
    public void onFragmentClosed(String fragmentTag) {
        super.onFragmentClosed(fragmentTag);
        if (adFragmentNames.contains(fragmentTag)) {
            if (!suppressNextAd) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    // Marks the ad as used, so the next matching onFragmentOpened requests a fresh
                    // one even though isLoaded may still report true.
                    adShown = true;
                }
            } else {
                suppressNextAd = false;
            }
        }
    }

    @Override
    public void onFragmentOpened(String fragmentTag) {
        super.onFragmentOpened(fragmentTag);
        if (adFragmentNames.contains(fragmentTag)) {
            if (!interstitialAd.isLoading() && (!interstitialAd.isLoaded() || adShown)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
                adShown = false;
            }
        }
    }


}
