/*
 * Wraps a supplier so that its value is computed on the first get and then shared by all threads.
 */
package com.valdavex.location.tracker;

/**
 * Lazy initializer using double-checked locking.
 */
public final class Lazy<T> {

    public interface Supplier<T> {
        T get();
    }

    private final Supplier<T> supplier;
    public final Object lock = new Object();
    /**
     * Being volatile lets the unlocked first check safely see a value published by another thread.
     */
    public volatile T value;

    private Lazy(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> Lazy<T> of(Supplier<T> supplier) {
        return new Lazy<>(supplier);
    }

    public final T get() {
        if (value == null) {
            synchronized (lock) {
                // This second check, made under the lock, keeps two racing callers from both
                // running the supplier. A null result counts as not yet computed, so it runs
                // again.
                if (value == null) {
                    value = supplier.get();
                }
            }
        }
        return value;
    }
}
