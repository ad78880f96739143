/*
 * Holds ways to combine Condition objects. AllOf keeps its own copy of a list of conditions and
 * tests a value against each one in turn.
 */
package com.valdavex.location.tracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions made of other conditions.
 */
public final class Conditions {

    private Conditions() {
    }

    /**
     * Holds when every one of its conditions holds, checked in order.
     */
    public static final class AllOf<T> implements Condition<T> {

        private final List<? extends Condition<? super T>> conditions;

        /**
         * The byte only tells this constructor apart; its value is not used.
         */
        AllOf(List<? extends Condition<? super T>> conditions, byte unused) {
            // Copying means later changes to the caller's list do not affect this condition, and a
            // null list throws NullPointerException here.
            this.conditions = new ArrayList<>(conditions);
        }

        @Override
        public final boolean apply(T value) {
            // Stops at the first condition that fails, so for conditions [a, b, c] where b fails,
            // c is never applied.
            for (Condition<? super T> condition : conditions) {
                if (!condition.apply(value)) {
                    return false;
                }
            }
            // An empty list goes straight to this line, so AllOf with no conditions accepts every
            // value.
            return true;
        }
    }
}
