/*
 * Postpone button of the rating prompt: instead of marking it rated, it stores the current time as
 * the reminder point and logs a postpone event.
 */
package com.valdavex.location.tracker;

import android.content.DialogInterface;

final class RatePostponeClickListener implements DialogInterface.OnClickListener {

    private final RatePolicy rater;

    RatePostponeClickListener(RatePolicy rater) {
        this.rater = rater;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        rater.usageStats.markReminderSetNow();
        rater.logEvent("rate_postponed");
    }
}
