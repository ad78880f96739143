/*
 * Predicate that FirebaseTokenPoller uses to pass the first token that is no longer null.
 */
package com.valdavex.location.tracker;

import rx.functions.Func1;

final class NonNullTokenFilter implements Func1 {

    static final Func1 INSTANCE = new NonNullTokenFilter();

    private NonNullTokenFilter() {}

    @Override
    public final Object call(Object token) {
        return token != null;
    }
}
