/*
 * A read-only snapshot whose three fields are set once in the constructor and never change.
 */
package com.valdavex.location.tracker;

/**
 * The stored auto-sync outcome: last success time, consecutive failures and the last failure
 * reason.
 */
public final class SyncStatus {

    public final long lastSuccess;
    public final int failCount;
    public final int failReason;

    public SyncStatus(long lastSuccess, int failCount, int failReason) {
        this.lastSuccess = lastSuccess;
        this.failCount = failCount;
        this.failReason = failReason;
    }
}
