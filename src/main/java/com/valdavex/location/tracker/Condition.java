/*
 * A yes-or-no test that AllOf and Filtered apply to values one at a time.
 */
package com.valdavex.location.tracker;

/**
 * A test on a value.
 */
public interface Condition<T> {

    boolean apply(T value);
}
