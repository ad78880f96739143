/*
 * Wraps the framework JobParameters so JobService subclasses deal only with this type. finishJob
 * unwraps it again to report the end of a run.
 */
package com.valdavex.location.tracker;

import android.app.job.JobParameters;

/**
 * One run of a scheduled job, as the job scheduler handed it to the service.
 */
public final class JobParams {

    public final JobParameters parameters;

    public JobParams(JobParameters parameters) {
        this.parameters = parameters;
    }
}
