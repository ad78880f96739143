/*
 * Positive-button handler of the rating prompt. It holds the policy whose stats and logger it
 * updates, the context to launch from and the link to open.
 */
package com.valdavex.location.tracker;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the link, then disables the prompt and logs. If no activity handles the link, neither
 * happens.
 */
final class RateAcceptClickListener implements DialogInterface.OnClickListener {

    private final RatePolicy rater;
    private final Context context;
    private final Uri uri;

    RateAcceptClickListener(RatePolicy rater, Context context, Uri uri) {
        this.rater = rater;
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // Returning here leaves the rated mark unset and logs nothing.
            return;
        }
        // The rated mark is set only after startActivity returns without throwing.
        rater.usageStats.markRated();
        rater.logEvent("rate_accepted");
    }
}
