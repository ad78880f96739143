package com.valdavex.location.tracker;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public final class LoggingInterceptor implements Interceptor {

  @Override
  public final Response intercept(Interceptor.Chain chain) throws IOException {
    Request request = chain.request();
    Logger.debug("Sending %s request to %s", request.method(), request.url());
    // Exceptions from chain.proceed(request) propagate, so the status message is skipped when it throws.
    Response response = chain.proceed(request);
    Logger.debug("Responded with status %d", response.code());
    return response;
  }
}
