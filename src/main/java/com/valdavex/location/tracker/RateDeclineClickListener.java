/*
 * Decline button of the rating prompt: it sets the same rated mark that accepting sets, then logs
 * a decline event.
 */
package com.valdavex.location.tracker;

import android.content.DialogInterface;

final class RateDeclineClickListener implements DialogInterface.OnClickListener {

    private final RatePolicy rater;

    RateDeclineClickListener(RatePolicy rater) {
        this.rater = rater;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        rater.usageStats.markRated();
        rater.logEvent("rate_declined");
    }
}
