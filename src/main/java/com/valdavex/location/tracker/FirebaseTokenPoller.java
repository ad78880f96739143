/*
 * Polls the Firebase instance-ID token every 500 ms, starting at once, and emits the first
 * non-null token, then completes.
 */
package com.valdavex.location.tracker;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public final class FirebaseTokenPoller {

    public static Observable<String> pollToken() {
        return Observable.interval(0L, 500L, TimeUnit.MILLISECONDS)
                .map(TokenFetchFunc.FETCH)
                .first(NonNullTokenFilter.INSTANCE);
    }
}
