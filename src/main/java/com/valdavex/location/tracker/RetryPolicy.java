/*
 * An immutable pair that JobDispatcher passes to JobInfo.Builder.setBackoffCriteria, after turning
 * the seconds into milliseconds.
 */
package com.valdavex.location.tracker;

import android.app.job.JobInfo;

/**
 * How a job that asks to be rescheduled is retried: a back-off policy of JobInfo and its first
 * delay in seconds.
 */
public final class RetryPolicy {

    /**
     * Exponential back-off starting at 30 seconds.
     */
    public static final RetryPolicy DEFAULT = new RetryPolicy(JobInfo.BACKOFF_POLICY_EXPONENTIAL, 30);

    public final int policy;
    /**
     * Given in seconds; 30 becomes 30000 ms when scheduled. With the exponential policy, the wait
     * doubles on each retry, so 30, 60, 120 s.
     */
    public final int initialBackoffSeconds;

    public RetryPolicy(int policy, int initialBackoffSeconds) {
        this.policy = policy;
        this.initialBackoffSeconds = initialBackoffSeconds;
    }
}
