/*
 * Gson reply to a realtime location post; keepAlive starts true, and Gson's use of the private
 * no-argument constructor keeps that default when keep_alive is absent.
 */
package com.valdavex.location.tracker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class RealtimeReply {
    public static final RealtimeReply INSTANCE = new RealtimeReply();

    @SerializedName("keep_alive")
    @Expose
    public boolean keepAlive = true;

    private RealtimeReply() {
    }
}
