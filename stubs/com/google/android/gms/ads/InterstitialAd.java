// Stand-in for the Mobile Ads SDK's InterstitialAd: loads at once with no network; show() only counts.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {

    private String adUnitId;
    private boolean loaded;
    private int showCount;

    /**
     * The context is ignored; the SDK's InterstitialAd needs it to open the ad's full-screen
     * activity.
     */
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null) {
            throw new IllegalStateException(
                    "The ad unit ID can only be set once on InterstitialAd.");
        }
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException(
                    "The ad unit ID must be set on InterstitialAd before loadAd is called.");
        }
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Loading finishes inside loadAd, so it is never in progress. */
    public boolean isLoading() {
        return false;
    }

    /** Records one showing and uses the ad up; without a loaded ad nothing is shown. */
    public void show() {
        if (!loaded) {
            Log.w("Ads", "The interstitial has not loaded.");
            return;
        }
        loaded = false;
        showCount++;
    }

    /** How many times an ad was shown. */
    public int getShowCount() {
        return showCount;
    }
}
