package com.valdavex.location.tracker;

abstract class TrackedItem {

    // holds the device with the tracking data
    private final TrackedDevice device;
    
    /**
     * Device and position are fixed at construction, but the device object stays mutable.
     */
    private final int position;

    // saves device & position as attributes
    TrackedItem(TrackedDevice device, int position) {
        this.device = device;
        this.position = position;
    }

    public TrackedDevice getDevice()
    {
        return this.device;
    }

    public int getPosition()
    {
        return this.position;
    }
}
