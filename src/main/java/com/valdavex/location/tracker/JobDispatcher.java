/*
 * Converts a Job into a JobInfo and hands it to the system JobScheduler. Along the way it turns
 * the job's seconds into milliseconds and maps its lifetime, retry policy and constraints onto the
 * matching builder calls.
 */
package com.valdavex.location.tracker;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

/**
 * Schedules and cancels Jobs with the framework's JobScheduler. A job's tag gives its JobScheduler
 * id, so scheduling and cancelling under one tag meet the same job.
 */
public final class JobDispatcher {

    private final JobScheduler scheduler;

    public JobDispatcher(Context context) {
        this.scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    public final void schedule(Job job) {
        int id = job.tag.hashCode();
        // The scheduler always replaces a job with the same id, so a job kept in place is left
        // alone here.
        if (!job.replaceCurrent && Build.VERSION.SDK_INT >= 24 && scheduler.getPendingJob(id) != null) {
            return;
        }
        JobInfo.Builder builder = new JobInfo.Builder(id, new ComponentName(job.context, job.service));
        // Trigger times are in seconds; a window of 60 to 300 becomes 60000 and 300000 ms.
        long startMillis = job.trigger.windowStart * 1000L;
        long endMillis = job.trigger.windowEnd * 1000L;
        if (job.recurring) {
            // Runs once per period of windowEnd, at the earliest windowStart into it.
            if (Build.VERSION.SDK_INT >= 24) {
                // For a window of 60 to 300, the period is 300000 ms and the flex is 240000 ms, so
                // a run may fall in the last 240 s of each 300 s period.
                builder.setPeriodic(endMillis, endMillis - startMillis);
            } else {
                builder.setPeriodic(endMillis);
            }
        } else {
            // A one-off job waits at least windowStart and is made to run by windowEnd at the
            // latest.
            builder.setMinimumLatency(startMillis).setOverrideDeadline(endMillis);
        }
        // Any lifetime other than 2 gives a job that is dropped at reboot.
        builder.setPersisted(job.lifetime == 2);
        builder.setBackoffCriteria(job.retryPolicy.initialBackoffSeconds * 1000L, job.retryPolicy.policy);
        // Only constraint 2 has an effect and other values are skipped; with no 2 present, no
        // network type is required.
        for (int constraint : job.constraints) {
            if (constraint == 2) {
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            }
        }
        scheduler.schedule(builder.build());
    }

    public final void cancel(String tag) {
        // Cancelling an id that has nothing scheduled does nothing.
        scheduler.cancel(tag.hashCode());
    }
}
