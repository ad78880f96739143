/*
 * Marker type for drawable icons that start and stop like any platform Animatable.
 */
package com.valdavex.location.tracker;

import android.graphics.drawable.Animatable;

public interface AnimatedIcon extends Animatable {
}
