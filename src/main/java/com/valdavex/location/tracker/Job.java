/*
 * An immutable description of a scheduled job, filled in through the mutable Builder and read by
 * JobDispatcher.schedule. That method turns the tag, trigger window, lifetime, retry policy and
 * constraints into a framework JobInfo.
 */
package com.valdavex.location.tracker;

import android.content.Context;

/**
 * A job for JobDispatcher: the JobService class to run, the tag that names it, and when and how
 * it runs. Lifetime 2 keeps the job across reboots; constraint 2 needs a network connection.
 */
public final class Job {

    public final Context context;
    public final String service;
    public final String tag;
    public final boolean recurring;
    public final boolean replaceCurrent;
    public final Trigger trigger;
    public final int lifetime;
    public final RetryPolicy retryPolicy;
    /**
     * The array reference is taken from the builder as is, so the job and the builder share one
     * array.
     */
    public final int[] constraints;

    Job(Builder builder) {
        this.context = builder.context;
        this.service = builder.service;
        this.tag = builder.tag;
        this.recurring = builder.recurring;
        this.replaceCurrent = builder.replaceCurrent;
        this.trigger = builder.trigger;
        this.lifetime = builder.lifetime;
        this.retryPolicy = builder.retryPolicy;
        this.constraints = builder.constraints;
    }

    /**
     * Fields are set directly and otherwise keep Java defaults of false, 0 and null. Because
     * schedule dereferences trigger, retryPolicy and constraints, those three must be set before
     * build.
     */
    public static final class Builder {

        final Context context;
        public String service;
        public String tag;
        public boolean recurring;
        public boolean replaceCurrent;
        public Trigger trigger;
        public int lifetime;
        public RetryPolicy retryPolicy;
        public int[] constraints;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Takes every value as it stands at this moment; later changes to the builder's plain
         * fields do not reach the built job.
         */
        public final Job build() {
            return new Job(this);
        }
    }
}
