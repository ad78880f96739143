/*
 * Supplies the two identifiers a client needs: a key and a UUID.
 */
package com.valdavex.location.tracker;

public interface Credentials {
    String getKey();

    String getUuid();
}
