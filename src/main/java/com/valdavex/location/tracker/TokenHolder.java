/*
 * Holds a BehaviorSubject, which replays the latest token to each new subscriber.
 */
package com.valdavex.location.tracker;

import rx.subjects.BehaviorSubject;

public final class TokenHolder {

    public final BehaviorSubject<String> tokens;

    public TokenHolder() {
        this.tokens = BehaviorSubject.create();
    }
}
