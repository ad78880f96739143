/*
 * Wraps the version record in a Completable built per subscription, so the preferences are written
 * only when that step is reached.
 */
package com.valdavex.location.tracker;

import rx.Completable;
import rx.functions.Func0;

final class RecordVersionCompletable implements Func0<Completable> {
    private final ReRegistrationSetupTask setup;

    RecordVersionCompletable(ReRegistrationSetupTask setup) {
        this.setup = setup;
    }

    @Override
    public Completable call() {
        return Completable.fromAction(new RecordVersionAction(setup));
    }
}
