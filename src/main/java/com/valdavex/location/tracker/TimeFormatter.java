package com.valdavex.location.tracker;

import android.content.Context;
import android.text.format.DateUtils;

import com.valdavex.locationshare.R;

public final class TimeFormatter {

    public static long toEpochMillis(long appEpochSeconds) {
        // Seconds between 1970-01-01 and 2014-01-01 (UTC)
        long offset = 1388534400L;
        // Example: appEpochSeconds 0 gives 1388534400000 ms, and 60 gives 1388534460000 ms.
        return 1000L * (offset + appEpochSeconds);
    }

    /**
     * Return nice relative time such as "10 min ago" or "2 days ago", but if younger than 1 minute,
     * return the "seconds_ago" string.
     */
    public static String relativeTime(Context context, long appEpochSeconds) {
        long epochMillis = toEpochMillis(appEpochSeconds);
        // Anything under 60000 ms old, including times in the future, gives the seconds_ago
        // string.
        if (System.currentTimeMillis() - epochMillis < 60 * 1000) {
            return context.getString(R.string.seconds_ago);
        } else {
            return DateUtils.getRelativeTimeSpanString(epochMillis).toString();
        }
    }
}
