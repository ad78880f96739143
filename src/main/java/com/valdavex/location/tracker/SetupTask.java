/*
 * A contract for one setup step: a string resource id for its title, and a progress stream built
 * with the scheduler it is given.
 */
package com.valdavex.location.tracker;

import rx.Observable;
import rx.Scheduler;

/**
 * A setup run that AppSetupFragment shows: its title and its progress as a 0..1 fraction.
 */
public interface SetupTask {

    int getTitleRes();

    Observable<Float> run(Scheduler scheduler);
}
