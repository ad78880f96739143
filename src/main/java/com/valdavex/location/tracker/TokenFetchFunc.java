/*
 * Ignores its input tick and returns the current Firebase instance-ID token, which may be null
 * until one is issued.
 */
package com.valdavex.location.tracker;

import com.google.firebase.iid.FirebaseInstanceId;

import rx.functions.Func1;

final class TokenFetchFunc implements Func1 {

     static final Func1 FETCH = new TokenFetchFunc();

     private TokenFetchFunc() {}

     public final Object call(Object obj) {
          return FirebaseInstanceId.getInstance().getToken();
     }
}
