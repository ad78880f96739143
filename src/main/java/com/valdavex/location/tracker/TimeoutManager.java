/*
 * Tracks a current and a next record, each holding a weak reference to its callback, and schedules
 * their timeouts as delayed messages on a main-looper Handler. Reads and changes of current and
 * next happen under lock. Pause cancels the current record's pending timeout. Resume schedules it
 * again.
 */
package com.valdavex.location.tracker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

final class TimeoutManager {

    private static TimeoutManager instance;

    static TimeoutManager getInstance() {
        if (instance == null) {
            instance = new TimeoutManager();
        }
        return instance;
    }

    final Object lock = new Object();
    TimeoutRecord next, current;

    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public final boolean handleMessage(Message msg) {
            // Only code 0, the timeout posted by scheduleTimeout, is handled; other codes return
            // false and fall through to the Handler's own handling.
            switch (msg.what) {
                case 0: {
                    TimeoutRecord record = (TimeoutRecord) msg.obj;
                    synchronized (lock) {
                        // A record replaced after its timeout was posted matches neither current
                        // nor next, so its late message is ignored.
                        if (current == record || next == record) {
                            removeIfAlive(record);
                        }
                    }
                    return true;
                }
            }
            return false;
        }
    });

    private TimeoutManager() {
    }

    /**
     * Returns true and clears queued messages tagged with the record while its callback is still
     * reachable; otherwise returns false.
     */
    boolean removeIfAlive(TimeoutRecord record) {
        if (record.callback.get() != null) {
            handler.removeCallbacksAndMessages(record);
            return true;
        }
        return false;
    }

    public final void pause(Callback callback) {
        synchronized (lock) {
            if (isCurrent(callback) && !current.paused) {
                current.paused = true;
                handler.removeCallbacksAndMessages(current);
            }
        }
    }

    public final void resume(Callback callback) {
        synchronized (lock) {
            if (isCurrent(callback) && current.paused) {
                current.paused = false;
                // Resuming restarts the full delay rather than the time left when paused.
                scheduleTimeout(current);
            }
        }
    }

    final boolean isCurrent(Callback callback) {
        return current != null && current.matches(callback);
    }

    final void scheduleTimeout(TimeoutRecord record) {

        // A duration of -2 means the record never times out.
        if (record.duration == -2) {
            return;
        }

        final int defaultDuration = 2750;
        final int shortDuration = 1500;
        int delay = defaultDuration;

        // For example, duration 4000 gives a 4000 ms delay, -1 gives 1500 ms, and 0 or any other
        // negative value except -2 gives the 2750 ms default.
        if (record.duration > 0) {
            delay = record.duration;
        } else if (record.duration == -1) {
            delay = shortDuration;
        }

        // The record is the message object, so removeCallbacksAndMessages(record) can cancel it;
        // clearing first keeps at most one pending timeout per record.
        handler.removeCallbacksAndMessages(record);
        handler.sendMessageDelayed(Message.obtain(handler, 0, record), delay);
    }

    final boolean isNext(Callback callback) {
        return next != null && next.matches(callback);
    }

    public final boolean isCurrentOrNext(Callback callback) {
        synchronized (lock) {
            return isCurrent(callback) || isNext(callback);
        }
    }

    interface Callback {

    }

    static final class TimeoutRecord {

        WeakReference<Callback> callback;
        int duration;
        boolean paused;

        final boolean matches(Callback callback) {
            // Compares by identity with the weakly held callback, so a null argument or a
            // collected callback never matches.
            return callback != null && this.callback.get() == callback;
        }
    }
}
