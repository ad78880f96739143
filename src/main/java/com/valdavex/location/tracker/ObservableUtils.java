package com.valdavex.location.tracker;

import com.google.android.gms.tasks.Task;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func0;

public final class ObservableUtils {

  /**
   * Create an observable that measures time taken by source to fire OnCompleted or OnError.
   */
  public static <T> Observable<T> timed(Observable<T> source, final Action1<Long> onComplete,
                                        final Action2<Long, Throwable> onError) {
    // The start time is taken when each subscription begins, so every subscriber times its own
    // run. Disposing the start time does nothing.
    return Observable.using(new Func0<Long>() {
      @Override
      public Long call() {
        return System.currentTimeMillis();
      }
    }, new TimedFunc<>(source, onComplete, onError), NoOpAction.NO_OP);
  }


  /**
   * Create an observable that emits result of task created by the given task factory.
   */
  public static <T> Observable<T> fromTask(Func0<Task<T>> taskFactory) {
    // BUFFER holds emitted values until downstream requests them.
    return Observable.create(new TaskToEmitter<>(taskFactory), Emitter.BackpressureMode.BUFFER);
  }
}
