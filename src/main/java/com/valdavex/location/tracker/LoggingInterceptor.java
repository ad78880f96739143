package com.valdavex.location.tracker;

import java.io.IOException;

public final class LoggingInterceptor implements ale {

  @Override
  public final alm a(ale.a chain) throws IOException {
    alk request = chain.a();
    aow.c("Sending %s request to %s", request.b, request.a_3);
    // Exceptions from chain.a(request) propagate, so the status message is skipped when it throws.
    alm response = chain.a(request);
    aow.c("Responded with status %d", response.c);
    return response;
  }
}
