/*
 * Adapts the framework job service to the app's JobParams. The framework's onStartJob wraps its
 * parameters and calls the subclass's overload, and finishJob unwraps them for jobFinished.
 */
package com.valdavex.location.tracker;

import android.app.job.JobParameters;

/**
 * Base of the app's scheduled jobs. The framework's job scheduler binds the service and starts a
 * run; the run is handed to onStartJob(JobParams), and finishJob reports its end.
 */
public abstract class JobService extends android.app.job.JobService {

    /**
     * Returns true while work goes on after returning; that work must call finishJob.
     */
    public abstract boolean onStartJob(JobParams params);

    @Override
    public final boolean onStartJob(JobParameters parameters) {
        // Final, so every subclass receives runs only through the JobParams overload.
        return onStartJob(new JobParams(parameters));
    }

    /**
     * Work already started is left to finish; a recurring job runs again in its next window.
     */
    @Override
    public boolean onStopJob(JobParameters parameters) {
        return false;
    }

    public final void finishJob(JobParams params, boolean needsReschedule) {
        // Passing needsReschedule as true makes the scheduler retry the job under the back-off
        // criteria it was scheduled with.
        jobFinished(params.parameters, needsReschedule);
    }
}
