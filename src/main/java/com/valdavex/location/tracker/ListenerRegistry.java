package com.valdavex.location.tracker;

import java.util.ArrayList;

/**
 * Abstract base class for building repository-style event-firing classes. To make a concrete
 * instance, subclass it, define a subscriber interface and use {@code forEachListener} to fire
 * events on subscribers. Adding, removing and firing are synchronized on the instance.
 */
public abstract class ListenerRegistry<TSubscriber> implements Notifier<TSubscriber> {

    /**
     * Created on the first add, so null means no listener was ever added.
     */
    private ArrayList<TSubscriber> listeners;

    protected final synchronized void forEachListener(Action<TSubscriber> action) {
        if (listeners != null) {
            for (int i = 0, sz = listeners.size(); i < sz; ++i) {
                action.accept(listeners.get(i));
            }
        }
    }

    public final synchronized void addListener(TSubscriber listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public final synchronized void removeListener(TSubscriber listener) {
        if (listeners != null) {
            // ArrayList.remove drops only the first equal entry. A listener added twice needs two
            // removals.
            listeners.remove(listener);
        }
    }
}
