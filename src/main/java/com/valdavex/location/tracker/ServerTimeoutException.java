package com.valdavex.location.tracker;

/**
 * The server did not answer in time.
 */
public final class ServerTimeoutException extends RuntimeException {
}
