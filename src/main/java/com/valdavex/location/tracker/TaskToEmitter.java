/*
 * Subscribe-time body for an Rx observable backed by a Play services task. Each subscription
 * creates a new task from the factory and forwards its success or failure to the emitter.
 */
package com.valdavex.location.tracker;

import com.google.android.gms.tasks.Task;

import rx.Emitter;
import rx.functions.Action1;
import rx.functions.Func0;

final class TaskToEmitter<T> implements Action1<Emitter<T>> {

    private final Func0<Task<T>> taskFactory;

    TaskToEmitter(Func0<Task<T>> taskFactory) {
        this.taskFactory = taskFactory;
    }

    @Override
    public final void call(Emitter<T> emitter) {
        Task<T> task = taskFactory.call().addOnSuccessListener(new OnSuccessEmitter<>(emitter));
        task.addOnFailureListener(OnFailureEmitter.create(emitter));
    }
}
