package com.valdavex.location.tracker;

public final class RealtimeReply {
    public static final RealtimeReply INSTANCE = new RealtimeReply();

    @pe(a = "keep_alive")
    @pc
    public boolean keepAlive = true;

    /**
     * Gson runs this no-arg constructor, so keepAlive stays true if the reply omits the field.
     */
    private RealtimeReply() {
    }
}
