/*
 * Shared, stateless function that returns the given Observable with every emission shifted ten
 * seconds later.
 */
package com.valdavex.location.tracker;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public final class DelayFunc implements Func1 {

    public static final Func1 INSTANCE = new DelayFunc();

    private DelayFunc() {}


    public final Object call(Object obj) {
         return ((Observable)obj).delay(10L, TimeUnit.SECONDS);
    }
}
