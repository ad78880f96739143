// Stand-in for Firebase Cloud Messaging's RemoteMessage: a push's data payload.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Map<String, String> data;

    /** A null payload reads back as an empty map, as a real message's does. */
    public RemoteMessage(Map<String, String> data) {
        this.data = data == null
                ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<String, String>(data));
    }

    public Map<String, String> getData() {
        return data;
    }
}
