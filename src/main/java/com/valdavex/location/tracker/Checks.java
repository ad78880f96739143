/*
 * Throws NullPointerException for a null argument and otherwise returns the argument, so the check
 * fits inline.
 */
package com.valdavex.location.tracker;

/**
 * Argument checks.
 */
public final class Checks {

    private Checks() {
    }

    public static <T> T notNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
