/*
 * Immutable pair of second offsets that bounds a job's run window, built only through window(),
 * which stores both values as given; callers keep windowStart no greater than windowEnd, since
 * nothing here checks it.
 */
package com.valdavex.location.tracker;

/**
 * When a job may run: in a window from windowStart to windowEnd seconds after it is scheduled (for
 * a recurring job, after each run).
 */
public final class Trigger {

    public final int windowStart;
    public final int windowEnd;

    private Trigger(int windowStart, int windowEnd) {
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
    }

    public static Trigger window(int windowStart, int windowEnd) {
        return new Trigger(windowStart, windowEnd);
    }
}
