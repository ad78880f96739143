/*
 * OkHttp interceptor that adds a bearer token from a Session to each outgoing request when a token
 * is available.
 */
package com.valdavex.location.tracker;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

final class AuthInterceptor implements Interceptor {
    private final Session tokenSource;

    AuthInterceptor(Session tokenSource) {
        this.tokenSource = tokenSource;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        // With a null token the request goes out unchanged. Otherwise header replaces any existing
        // Authorization value.
        return tokenSource.getToken() == null
                ? chain.proceed(chain.request())
                : chain.proceed(chain.request().newBuilder()
                .header("Authorization", "Bearer " + tokenSource.getToken())
                .build());
    }
}
