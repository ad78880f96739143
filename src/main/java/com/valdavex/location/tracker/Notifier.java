package com.valdavex.location.tracker;

/**
 * An interface describing a simple repository, where events occur. Has interface for notifications
 * of events.
 */
public interface Notifier<TSubscriber> {

    /**
     * Perform some action towards a subscriber.
     *
     * @param <TSubscriber> Type parameter declaring type of the subscriber.
     */
    interface Action<TSubscriber> {
        /**
         * Called once per registered subscriber when an event is fired.
         */
        void accept(TSubscriber subscriber);
    }
}
