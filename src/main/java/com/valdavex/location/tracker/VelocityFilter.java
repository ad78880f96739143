/*
 * Rejects a zipped window of consecutive locations if any adjacent pair implies a speed outside
 * the accepted range.
 */
package com.valdavex.location.tracker;

import android.location.Location;

import rx.functions.Func1;

final class VelocityFilter implements Func1<Object[], Boolean> {

    private final int count;

    VelocityFilter(int count) {
        this.count = count;
    }

    @Override
    public Boolean call(Object[] locations) {

        float normalMax = 50, normalMin = -0.01f;
        boolean normal = true;

        for (int i = 0; i < count; i++) {

            Location x0, x1;
            float dx, dt, v;

            x0 = (Location) locations[i];
            x1 = (Location) locations[i + 1];

            dx = x0.distanceTo(x1);
            // Example: readings 100 m and 4 s apart give 25 m/s, which passes, while 300 m in 4 s
            // gives 75 m/s and fails the 50 m/s limit. A reading timed before its predecessor
            // yields a negative speed and is rejected.
            dt = (x1.getTime() - x0.getTime()) / 1000f;
            v = dx / dt;

            // Reject readings whose speed in m/s lies outside the accepted range.
            if (v < normalMin || v > normalMax) {
                normal = false;
                Logger.error("Anomalous velocity detected: %.2f mps", v);
                break;
            }
        }
        return normal;
    }
}
