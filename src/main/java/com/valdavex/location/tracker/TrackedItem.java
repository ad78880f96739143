package com.valdavex.location.tracker;

abstract class TrackedItem {

    // holds the device with the tracking data
    private final TrackedDevice device;
    
    /**
     * Device and kind are fixed at construction, but the device object stays mutable.
     */
    private final int kind;

    // saves device & kind as attributes
    TrackedItem(TrackedDevice device, int kind) {
        this.device = device;
        this.kind = kind;
    }

    public TrackedDevice getDevice()
    {
        return this.device;
    }

    public int getKind()
    {
        return this.kind;
    }
}
