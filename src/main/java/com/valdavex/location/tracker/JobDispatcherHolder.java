/*
 * Pairs one context with a JobDispatcher built from it, so Job builders and the dispatcher can
 * both be made from the same context.
 */
package com.valdavex.location.tracker;

import android.content.Context;

/**
 * Holds the app's job dispatcher and the context its jobs are built with.
 */
public final class JobDispatcherHolder {

    public final Context context;
    public final JobDispatcher dispatcher;

    public JobDispatcherHolder(Context context) {
        this.context = context;
        this.dispatcher = new JobDispatcher(context);
    }
}
