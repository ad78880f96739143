package com.valdavex.location.tracker;

import android.annotation.SuppressLint;

public final class LocationUpdate {
    @pe(a = "id")
    @pc
    public String relationKey;

    @pe(a = "loc")
    @pc
    public LocationFix location;

    @SuppressLint("DefaultLocale")
    @Override
    public final String toString() {
        // location may be null, so Unknown is printed instead of calling LocationFix.toString.
        return String.format("%s @ %s", relationKey, location == null ? "Unknown" : location);
    }
}
