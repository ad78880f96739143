// Stand-in for Firebase Instance ID's FirebaseInstanceId: one push token made at first use and kept until deleteInstanceId.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** Drops the token; the next getToken makes a new one, as after a token refresh. */
    public synchronized void deleteInstanceId() {
        token = null;
    }

    /**
     * This never returns null, unlike Firebase, whose getToken returns null until a token has been
     * generated.
     */
    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
